package com.syvofen.app.android;

import com.syvofen.app.android.database.dao.SubscriptionDao;
import com.syvofen.app.android.model.ServiceModel;
import com.syvofen.app.android.model.SubscriptionModel;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(BackendTestRunner.class)
public class DaoTest {

    @Test
    public void subscriptionsAreFoundByKeyAndOperatorAndARepeatedKeyReplacesTheRow() {
        SubscriptionDao dao = App.db.subscriptionDao();
        dao.deleteAll();
        dao.insertAll(Arrays.asList(subscription("z1", "zain", "old"), subscription("m1", "mtn", "MTN pre")));
        dao.insertAll(Arrays.asList(subscription("z1", "zain", "new"), subscription("z2", "zain", "Zain post")));

        assertEquals("new", dao.getByKey("z1").getTitle());
        assertEquals(2, dao.getByOperator("zain").size());
        assertEquals(3, dao.getAll().size());
        assertNull(dao.getByKey("none"));

        dao.deleteAll();
        assertEquals(0, dao.getAll().size());
    }

    @Test
    public void servicesAreFoundByTheirSubscription() {
        App.db.servicesDao().deleteAll();
        App.db.servicesDao().insertAll(Arrays.asList(service("s1", "z1"), service("s2", "z1"), service("s3", "m1"), service("s1", "m1")));

        assertEquals(1, App.db.servicesDao().getBySubscriptionKey("z1").size());
        assertEquals("m1", App.db.servicesDao().getByKey("s1").getSubscriptionKey());
    }

    private static SubscriptionModel subscription(String key, String operator, String title) {
        SubscriptionModel model = new SubscriptionModel();
        model.setSubscriptionKey(key);
        model.setOperator(operator);
        model.setTitle(title);
        return model;
    }

    private static ServiceModel service(String key, String subscriptionKey) {
        ServiceModel model = new ServiceModel();
        model.setServiceKey(key);
        model.setSubscriptionKey(subscriptionKey);
        return model;
    }
}
