package com.zalrotor.cn.service;

import org.jupnp.android.AndroidUpnpServiceConfiguration;

/**
 * UPnP configuration handed in by DLNACastService: jUPnP's Android configuration as it is.
 */
public class DLNAServiceConfiguration extends AndroidUpnpServiceConfiguration {
}
