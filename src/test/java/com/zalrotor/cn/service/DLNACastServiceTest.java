/*
 * Creates DLNACastService through Robolectric's service lifecycle, binds it and checks that the
 * binder is a jUPnP AndroidUpnpService that uses DLNAServiceConfiguration and exposes a registry,
 * a control point and an Android router.
 */
package com.zalrotor.cn.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.jupnp.android.AndroidRouter;
import org.jupnp.android.AndroidUpnpService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class DLNACastServiceTest {
    @Test
    public void startsUpnpServiceWithItsConfiguration() {
        ServiceController<DLNACastService> controller = Robolectric.buildService(DLNACastService.class).create();
        // onBind runs only after create(), the order Android uses for a bound service.
        AndroidUpnpService upnp = (AndroidUpnpService) controller.get().onBind(new Intent());

        assertTrue(upnp.getConfiguration() instanceof DLNAServiceConfiguration);
        assertNotNull(upnp.getRegistry());
        assertNotNull(upnp.getControlPoint());
        assertTrue(upnp.get().getRouter() instanceof AndroidRouter);

        // Destroying the service ends the lifecycle this test started.
        controller.destroy();
    }
}
