package dk.eg.alystra.cr.xmpp;

import android.app.Service;
import android.os.Binder;

/**
 * Binder returned by XmppMessagingService.onBind; callers in this process cast getService() to
 * XmppMessagingService.
 */
public class XmppServiceBinder extends Binder {
    private final Service service;

    public XmppServiceBinder(Service service) {
        this.service = service;
    }

    public Service getService() {
        return service;
    }
}
