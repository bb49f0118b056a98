package com.cysavan.homectrl.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cysavan.homectrl.IpsLocationSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TTest {

    @Test
    public void toastsShowTheirTextOrResource() {
        Application app = RuntimeEnvironment.getApplication();
        IpsLocationSDK.context = app;

        T.showShort("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        T.showLong(android.R.string.ok);
        assertEquals(app.getString(android.R.string.ok), ShadowToast.getTextOfLatestToast());
    }
}
