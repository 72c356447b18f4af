/*
 * Shows the app's modal popups. Each helper builds a dialog fragment from its factory and shows it
 * on the given FragmentManager under the shared tag "dialog". showInformationPopupWithActions lets
 * exceptions propagate and returns the fragment so the caller can keep a reference. Every other
 * helper prints and swallows any exception, so a failed show is invisible to its caller.
 */
package tr.com.rallenix.app.utils;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.WindowManager;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.generic.FragmentBadgePopup;
import tr.com.rallenix.app.fragments.generic.FragmentExitPopup;
import tr.com.rallenix.app.fragments.generic.FragmentGenericPopup;
import tr.com.rallenix.app.fragments.generic.FragmentInformationPopup;
import tr.com.rallenix.app.fragments.generic.FragmentManagePurchasePopup;
import tr.com.rallenix.app.model.Achievement;

public final class PopupDialogs
{
	public static void showGenericPopup(FragmentManager fm, String title, String message, String buttonText)
	{
		try
		{
			DialogFragment newFragment = FragmentGenericPopup.newInstance(title, message, buttonText);
			newFragment.show(fm, "dialog");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void showGenericPopupWithIcon(FragmentManager fm, String title, String message, String buttonText, int iconResId)
	{
		try
		{
			DialogFragment newFragment = FragmentGenericPopup.newInstance(title, message, buttonText, iconResId);
			newFragment.show(fm, "dialog");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void showInformationPopup(FragmentManager fm, String title, String message, String yesButton, String noButton)
	{
		try
		{
			// No click handlers are passed in this variant; clearListeners is static, so it acts
			// on the class, not on this instance.
			DialogFragment newFragment = FragmentInformationPopup.newInstance(title, message, yesButton, noButton, R.drawable.fragment_alert_popup_icon);

			FragmentInformationPopup.clearListeners();

			newFragment.show(fm, "dialog");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static FragmentInformationPopup showInformationPopupWithActions(FragmentManager fm, String title, String message,
			String yesButton, String noButton, View.OnClickListener l1, View.OnClickListener l2, int iconResId)
	{
		FragmentInformationPopup newFragment = FragmentInformationPopup.newInstance(title, message, yesButton, noButton, l1, l2, iconResId);

		newFragment.show(fm, "dialog");

		return newFragment;
	}

	public static void showExitPopup(FragmentManager fm, String title, String question, String yesButton, String noButton, String returnButton,
			int idx)
	{
		try
		{
			FragmentExitPopup dialog = FragmentExitPopup.newInstance(title, question, yesButton, noButton, returnButton, idx);
			dialog.show(fm, "dialog");
			// show only commits a transaction; executing it now creates the dialog, so getDialog
			// below is not null.
			fm.executePendingTransactions();

			// Clearing FLAG_NOT_FOCUSABLE lets the dialog window take focus and keyboard input. If
			// any step here throws, the catch leaves the popup in whatever state it reached.
			dialog.getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void showBadgePopup(FragmentManager fm, Achievement ach)
	{
		try
		{
			DialogFragment newFragment = FragmentBadgePopup.newInstance(ach);
			newFragment.show(fm, "dialog");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void showManagePurchasePopup(FragmentManager fm, String title, String activateText)
	{
		try
		{
			DialogFragment newFragment = FragmentManagePurchasePopup.newInstance(title, activateText);
			newFragment.show(fm, "dialog");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
