/*
 * Sends a heartbeat through the service. Only if that send fails does it probe the server every
 * 200 ms until one succeeds, then stop the current reader, close its socket and start a new
 * InitThread.
 */
package com.quarilia.mit_atrade.ftp.service;

final class ReconnectTask implements Runnable {
    final HeartbeatTask heartbeat;

    ReconnectTask(HeartbeatTask heartbeat) {
        this.heartbeat = heartbeat;
    }

    @Override
    public final void run() {
        // An empty string makes sendMessage write the heartbeat packet, and a success refreshes
        // lastSendTime, so the next check waits another full period.
        if (!heartbeat.service.sendMessage("")) {
            FtpBackService.logger.error("发送心跳包失败，重新初始化");
            boolean b = true;
            String server = FtpBackService.serverAddress.substring(0, FtpBackService.serverAddress.lastIndexOf(":"));
            int port = Integer.parseInt(FtpBackService.serverAddress.substring(server.length() + 1, FtpBackService.serverAddress.length()));

            while (b) {
                try {
                    if (FtpBackService.canConnect(server, port)) {
                        heartbeat.service.handler.removeCallbacks(heartbeat.service.heartbeatRunnable);
                        // Stopping the reader clears its running flag first, so the old ReadThread
                        // does not start its own reconnect alongside this one.
                        heartbeat.service.readThread.stopReading();
                        FtpBackService.releaseSocket(heartbeat.service.socketRef);
                        heartbeat.service.new InitThread().start();
                        FtpBackService.logger.error("发送心跳包失败后初始化完毕");
                        b = false;
                    }
                    Thread.currentThread();
                    Thread.sleep(200);//为了避免系统不停的刷
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }
}
