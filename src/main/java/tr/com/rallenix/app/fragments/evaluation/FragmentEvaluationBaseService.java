/*
 * Connects a fragment to MainService through a pair of Messengers so that subclasses can exchange
 * a UserProfile with the service. onCreate binds through the application context and onDestroy
 * unbinds. Once connected, the fragment sends a ping. The service's ping answer makes it either
 * push its own profile or ask the service for one. A profile reply is stored in the shared
 * protected field and passed to the subclass through onProfileLoaded.
 */
package tr.com.rallenix.app.fragments.evaluation;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.Fragment;

import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.service.MainService;

public abstract class FragmentEvaluationBaseService extends Fragment implements ServiceConnection {

    private Messenger serviceMessenger = null;
    protected UserProfile profile;
    /**
     * Set as replyTo on every outgoing message, so that answers reach ReplyHandler. A Handler
     * built this way runs on the Looper of the thread that constructs the fragment.
     */
    private final Messenger replyMessenger = new Messenger(new ReplyHandler());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(getActivity(), MainService.class);

        // The binding is made on the application context, so onDestroy must unbind from that same
        // context.
        getActivity().getApplicationContext().bindService(intent, this,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        getActivity().getApplicationContext().unbindService(this);
        serviceMessenger = null;
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        serviceMessenger = new Messenger(service);
        try {
            // servise kayıt ol
            Message msg = Message.obtain(null, MainService.PING_MESSAGE, 0, 0);
            msg.replyTo = replyMessenger;
            serviceMessenger.send(msg);
        } catch (Exception e) {
            // yoksay
        }
    }
    
    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Until a new connection arrives, sendMessage drops every message without sending it.
        serviceMessenger = null;
    }
    
    private final class ReplyHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
            // With a profile already in memory, the fragment sends it to the service. Without one,
            // it sends a query with a null payload and waits for PROFILE_REPLY_MESSAGE.
            case MainService.PING_ANSWER_MESSAGE:
                // servis profili istiyor: varsa gönder, yoksa boş cevap ver
                if (profile != null) {
                    FragmentEvaluationBaseService.this.sendMessage(MainService.MAIN_PROFILE_RESPONSE_MESSAGE, profile);
                } else {
                    FragmentEvaluationBaseService.this.sendMessage(MainService.PROFILE_QUERY_MESSAGE, null);
                }
                break;
            case MainService.PROFILE_REPLY_MESSAGE:
                // servisten profil geldi
                profile = (UserProfile) msg.obj;
                onProfileLoaded();
            }
        }
    }

    protected abstract void onProfileLoaded();
    
    /**
     * Sends whatever profile is held at the moment, including null.
     */
    protected final void sendProfile() {
        sendMessage(MainService.MAIN_PROFILE_RESPONSE_MESSAGE, profile);
    }

    /**
     * Does nothing while unbound. Send failures, such as a RemoteException when the service
     * process has died, are only printed.
     */
    private void sendMessage(final int messageType, final Object obj) {
        if (serviceMessenger != null) {
            try {
                Message msg = Message.obtain(null, messageType, 0, 0, obj);
                msg.replyTo = replyMessenger;
                serviceMessenger.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
}
