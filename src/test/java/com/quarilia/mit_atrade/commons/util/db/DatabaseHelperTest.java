package com.quarilia.mit_atrade.commons.util.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quarilia.mit_atrade.commons.util.NotificationDao;
import com.quarilia.mit_atrade.commons.util.PreOrderDao;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyNotification;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyPreOrder;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The notification and pre-order tables, used through the DAOs that query them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseHelperTest {

    @Test
    public void notificationsListFilterAndMarkRead() {
        NotificationDao dao = NotificationDao.getInstance(RuntimeEnvironment.getApplication());
        dao.insert(new EntyNotification(0, 1001L, "开盘", "1", "今日开盘", "AtyHome", 1, "20240102093000"));
        dao.insert(new EntyNotification(0, 2001L, "交收", "1", "交收提醒", "AtyMine", 2, "20240103093000"));

        List<EntyNotification> all = dao.queryList("", "");
        assertEquals(2, all.size());
        // newest first
        assertEquals(Long.valueOf(2001L), all.get(0).getMsgId());
        assertEquals(Integer.valueOf(2), all.get(0).getNotificationActionType());

        List<EntyNotification> prefixed = dao.queryList("10", "");
        assertEquals(1, prefixed.size());
        assertEquals("今日开盘", prefixed.get(0).getContent());

        // markRead rewrites the row by its own id, so only this one becomes read
        dao.markRead(1001L);
        List<EntyNotification> read = dao.queryList("", "2");
        assertEquals(1, read.size());
        assertEquals(Long.valueOf(1001L), read.get(0).getMsgId());
        assertEquals("20240102093000", read.get(0).getUpdateTime());
    }

    @Test
    public void preOrdersByPageAndAddTime() {
        PreOrderDao dao = PreOrderDao.getInstance(RuntimeEnvironment.getApplication());
        dao.insert(new EntyPreOrder(0, "AU", "黄金", "300.5", "10", "B", "0", "20240102093000"));
        dao.insert(new EntyPreOrder(0, "AG", "白银", "4.2", "20", "S", "0", "20240102100000"));
        List<EntyPreOrder> page = dao.queryByPage(1);
        assertEquals(2, page.size());
        assertEquals("AG", page.get(0).getWareId());
        dao.deleteByAddTime("20240102100000");
        assertEquals(1, dao.queryByPage(1).size());
    }
}
