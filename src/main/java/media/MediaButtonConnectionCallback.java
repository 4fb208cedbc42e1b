/*
 * Forwards a media button key event from a broadcast to a media session once a MediaBrowserCompat
 * connects, then ends the broadcast's pending work. Every callback disconnects the browser and
 * finishes the pending result, so the broadcast always completes. mediaBrowser must be assigned
 * before any connection callback runs, since each callback dereferences it.
 */
package media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.KeyEvent;

public final class MediaButtonConnectionCallback extends MediaBrowserCompat.ConnectionCallback {
    public MediaBrowserCompat mediaBrowser;
    public final Context context;
    public final Intent intent;
    public final BroadcastReceiver.PendingResult pendingResult;

    public MediaButtonConnectionCallback(BroadcastReceiver.PendingResult pendingResult, Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        this.pendingResult = pendingResult;
    }

    @Override
    public void onConnected() {
        try {
            // The key event comes from the intent's KEY_EVENT extra; a RemoteException is dropped
            // so that disconnect and finish still run.
            new MediaControllerCompat(this.context, this.mediaBrowser.getSessionToken()).dispatchMediaButtonEvent((KeyEvent) this.intent.getParcelableExtra("android.intent.extra.KEY_EVENT"));
        } catch (RemoteException e) {
        }
        this.mediaBrowser.disconnect();
        this.pendingResult.finish();
    }

    @Override
    public void onConnectionFailed() {
        this.mediaBrowser.disconnect();
        this.pendingResult.finish();
    }

    @Override
    public void onConnectionSuspended() {
        this.mediaBrowser.disconnect();
        this.pendingResult.finish();
    }
}
