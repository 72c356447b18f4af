/*
 * Base fragment that binds to MainService for its lifetime and talks to it through Messenger
 * objects. Binding starts in onCreate and ends in onDestroy, both on the application context. Once
 * connected, a ping is sent with replyTo set so the service can answer, and every reply is passed
 * to the subclass's onReply. Subclasses supply getHabitItems, which requestData sends as the
 * message payload.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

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

import java.util.List;

import tr.com.rallenix.app.model.PartValue;
import tr.com.rallenix.app.service.MainService;

public abstract class FragmentNutritionProgramPremiumTestBase extends Fragment implements ServiceConnection
{
	private Messenger serviceMessenger = null;
	/**
	 * Created along with the fragment, so its Handler uses the Looper of the constructing thread,
	 * and onReply runs there.
	 */
	private final Messenger replyMessenger = new Messenger(new ReplyHandler());

	private final class ReplyHandler extends Handler
	{
		@Override
		public final void handleMessage(Message msg)
		{
			onReply(msg);

			switch (msg.what)
			{
				default:
					break;
			}
		}
	}

	protected final void requestData()
	{
		sendMessage(MainService.MACROCHART_FOOD_MESSAGE, 2, getHabitItems());
	}

	protected final void sendMessage(int what, int arg1, Object obj)
	{
		// Before onServiceConnected, or after a disconnect, messages are dropped without notice.
		if (serviceMessenger != null)
		{
			try
			{
				Message msg = Message.obtain(null, what, arg1, 0, obj);
				msg.replyTo = replyMessenger;
				serviceMessenger.send(msg);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		serviceMessenger = new Messenger(service);
		try
		{
			Message msg = Message.obtain(null, MainService.PING_MESSAGE, 0, 0);
			msg.replyTo = replyMessenger;
			serviceMessenger.send(msg);
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		serviceMessenger = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(getActivity(), MainService.class);
		getActivity().getApplicationContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Unbinding uses the same application context as the bind, so the connection registered
		// there is released.
		getActivity().getApplicationContext().unbindService(this);
	}
	
	protected abstract void onReply(Message message);

	protected abstract List<PartValue> getHabitItems();

}
