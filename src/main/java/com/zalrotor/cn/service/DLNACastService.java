/*
 * Runs a jUPnP Android service whose UPnP stack uses DLNAServiceConfiguration and starts as soon
 * as the service is created.
 */
package com.zalrotor.cn.service;

import org.jupnp.UpnpServiceConfiguration;
import org.jupnp.android.AndroidUpnpServiceImpl;

public class DLNACastService extends AndroidUpnpServiceImpl {

    @Override
    public final void onCreate() {
        super.onCreate();

        // Comes after super.onCreate(), which sets up the inherited upnpService being started
        // here.
        upnpService.startup();
    }

    @Override
    public final UpnpServiceConfiguration createConfiguration() {
        return new DLNAServiceConfiguration();
    }
}
