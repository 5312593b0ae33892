/*
 * Checks under Robolectric that the application, once created, has stored itself in the static
 * AppPromotionApplication.application field and built its preference, database and tracking
 * managers, and that the history starts empty.
 */
package com.welvebex.cameratranslate;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPromotionApplicationTest {

    @Test
    public void startsWithItsPartsMade() {
        // assertSame, because the field must hold the very instance Robolectric created, not
        // merely an equal one.
        assertSame(RuntimeEnvironment.getApplication(), AppPromotionApplication.application);
        assertNotNull(AppPromotionApplication.prefManager);
        assertNotNull(AppPromotionApplication.application.dbManager);
        assertNotNull(AppPromotionApplication.application.trackingManager);
        assertTrue(AppPromotionApplication.application.dbManager.getHistory().isEmpty());
    }
}
