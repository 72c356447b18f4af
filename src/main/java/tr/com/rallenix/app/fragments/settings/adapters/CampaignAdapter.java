/*
 * Shows one row per campaign with the campaign name as the title, and turns a tap on a row into
 * navigation. Rows are recycled through a ViewHolder kept in each row's tag. On a tap, whitespace
 * is stripped from the campaign URL and its query is parsed. A URL containing "opendeeplink" opens
 * a deep link by its numeric id, and one containing "openfullscreen" opens a CampaignFragment_
 * with a page URL and a title. The context must be an ActivityMain, because the click handler
 * casts it.
 */
package tr.com.rallenix.app.fragments.settings.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.apache.commons.lang3.text.WordUtils;

import java.net.URI;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.activities.SplashActivity;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.campaign.CampaignFragment_;
import tr.com.rallenix.app.model.Campaign;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;

//Kampanya listesi
public final class CampaignAdapter extends BaseAdapter
{
    /**
     * Inflates rows, sets fonts and is cast to ActivityMain on a click; if the context is of
     * another type, the cast throws inside the try and the tap is only logged.
     */
    private Context context;

    /**
     * Held by reference as passed and read directly by getCount and getView; a null list makes
     * getCount throw.
     */
    List<Campaign> campaigns;

    public CampaignAdapter(Context context, List<Campaign> campaigns)
    {
        this.context = context;
        this.campaigns = campaigns;
    }

    @Override
    public final int getCount()
    {
        return campaigns.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return campaigns.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder vh;

        // Read before the recycle branch so the click listener below can capture it as final; an
        // entry may be null.
        final Campaign campaign = campaigns.get(position);
        // No row is offered for reuse, so one is inflated and its holder is stored in the tag for
        // later binds.
        if (convertView == null)
        {
            vh = new ViewHolder();

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the layout_* attributes on the row's root are not applied
            // against the list.
            convertView = layoutInflater.inflate(R.layout.campaign_list_view_item, null);

            vh.title = (TextView) convertView.findViewById(R.id.campaignTitleTextView);
            FontUtils.setFont(context, vh.title);

            convertView.setTag(vh);
        }
        else
        {
            // A recycled row carries the ViewHolder set when it was first inflated, so the lookup
            // by id is skipped.
            vh = (ViewHolder) convertView.getTag();
        }

        // With a null campaign or name, the title is cleared.
        if (campaign != null && campaign.getName() != null)
        {
            String campaignName = campaign.getName();
            // Any name containing this text is replaced by a fixed display title; the full-screen
            // page title below gets the same rule.
            if (campaignName.contains("MİGROS ile"))
            {
                campaignName = "Migros ile Harekete Geç";
            }
            vh.title.setText(campaignName);
        }
        else
        {
            vh.title.setText("");
        }

        // A new listener is set on every bind and replaces the one for the row's earlier campaign,
        // so a recycled row acts on its current item.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // If the context, the campaign or its URL is null, the tap does nothing.
                    if (context != null && campaign != null && campaign.getUrl() != null)
                    {
                        String url = campaign.getUrl();
                        // Removes every whitespace character, since the URI constructor rejects
                        // spaces; for example, "a b?x=1" becomes "ab?x=1".
                        url = url.replaceAll("\\s", "");
                        // A malformed URL throws here and is handled by the catch below, so no
                        // event is tracked.
                        Map<String, String> params = SplashActivity.parseQuery(new URI(url));

                        ((ActivityMain) context).trackEventName("P18_1_1");

                        // Matched as a substring anywhere in the URL, so the deep-link branch wins
                        // when both words appear.
                        if (url.contains("opendeeplink"))
                        {
                            // Set before the id is read, so it is stored even when no id parameter
                            // is present.
                            AppPreferences.getInstance().setPurchaseType(context, 18);
                            // Both spellings of the key are accepted; the all-lowercase one is
                            // checked first.
                            if (params.containsKey("deeplinkid"))
                            {
                                String id = params.get("deeplinkid");
                                if (id != null)
                                {
                                    // A non-numeric id throws NumberFormatException, which is
                                    // caught below, and no deep link opens.
                                    int deeppLinkId = Integer.parseInt(id);
                                    ((ActivityMain) context).openDeepLink(deeppLinkId);
                                }
                            }
                            else if (params.containsKey("deeplinkId"))
                            {
                                String id = params.get("deeplinkId");
                                if (id != null)
                                {
                                    int deeppLinkId = Integer.parseInt(id);
                                    ((ActivityMain) context).openDeepLink(deeppLinkId);
                                }
                            }
                        }
                        else if (url.contains("openfullscreen"))
                        {
                            // Both parameters must be present; otherwise the tap only records the
                            // tracking event.
                            if (params.containsKey("title") && params.containsKey("url"))
                            {
                                String title = params.get("title");
                                String pageUrl = params.get("url");

                                if (title.contains("MİGROS ile"))
                                {
                                    title = "Migros ile Harekete Geç";
                                }
                                else
                                {
                                    // Lowercases with the device locale, then capitalises the
                                    // first letter of each word; for example, "BIG SALE NOW"
                                    // becomes "Big Sale Now".
                                    title = WordUtils.capitalize(title.toLowerCase(Locale.getDefault()));
                                }

                                CampaignFragment_ campaignFragment = new CampaignFragment_();
                                Bundle args = new Bundle();
                                args.putString("migrosUrl", pageUrl);
                                // The title is stored in preferences as well as passed to
                                // showFragmentWithTitle.
                                AppPreferences.getInstance().setPageTitle(context, title);
                                ((ActivityMain) context).showProgress();
                                ((ActivityMain) context).showFragmentWithTitle(campaignFragment, args, title);
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    // Any failure in the tap handler, from the cast, URI parsing or number
                    // parsing, is only printed.
                    e.printStackTrace();
                }
            }
        });

        return convertView;
    }

    /**
     * Keeps the row's title view so that recycled rows skip findViewById.
     */
    final static class ViewHolder
    {
        TextView title;
    }
}
