/*
 * Re-posts itself on the service's handler every 240 s. When no message has been sent for at least
 * 240 s and no earlier reconnect thread is alive, it starts a ReconnectTask on a new thread.
 */
package com.quarilia.mit_atrade.ftp.service;

final class HeartbeatTask implements Runnable {
    final FtpBackService service;

    HeartbeatTask(FtpBackService service) {
        this.service = service;
    }

    /** 定时心跳时长 */
    final long HEARTBEAT_COUNTS = 240 * 1000;

    private Thread reconnectThread;

    @Override
    public final void run() {
        long currTime = System.currentTimeMillis();
        long timeDifference = currTime - service.lastSendTime;
        if (timeDifference >= HEARTBEAT_COUNTS
                && (reconnectThread == null || !reconnectThread.isAlive())) {
            reconnectThread = new Thread(new ReconnectTask(this));
            reconnectThread.start();
        }
        service.handler.postDelayed(this, HEARTBEAT_COUNTS);
    }
}
