/*
 * Builds and shows a drop-down popup that lists the menu entries not kept in the action bar. The
 * constructor sets up the PopupWindow and inflates its layout. It then reads the menu resource id
 * from the most recently tracked ActionBarActivity and parses that menu XML into OverflowMenuItem
 * objects. Last, it wires the list's adapter and click handler. DismissTouchListener and
 * ItemClickListener reach back into popupWindow and context, so those fields are not private.
 * showAtAnchor is called afterwards to place the popup beside a view.
 */
package com.ixnevan.actionbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixnevan.resources.AppId;
import com.ixnevan.resources.AppLayout;
import com.ixnevan.resources.AppStyle;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OverflowMenu
{
    public static final String TAG = OverflowMenu.class.getSimpleName();

    private int menuResId;
    /**
     * Inline slot count: "always" items use up slots too, and an "ifRoom" item only stays inline
     * while pos is below this value.
     */
    private int maxInlineItems = 1;

    protected Context context;
    protected View contentView;
    protected PopupWindow popupWindow;
    /**
     * Filled only by loadMenuItems, which runs once from the constructor before the list reaches
     * the adapter.
     */
    private List<OverflowMenuItem> menuItems = new ArrayList<OverflowMenuItem>();

    private ListView listView;

    public OverflowMenu(Context context)
    {
        this.context = context;

        this.popupWindow = new PopupWindow(context);

        final BitmapDrawable bg = new BitmapDrawable(TVApplication.getInstance().getResources());
        popupWindow.setBackgroundDrawable(bg);

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Focusable plus outside-touchable lets the window receive ACTION_OUTSIDE events, which
        // DismissTouchListener turns into a dismiss.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchInterceptor(new DismissTouchListener(this));

        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 'null' is used since we have no parent view from which we can retrieve a root reference
        contentView = (ViewGroup)layoutInflater.inflate(AppLayout.actionbar_compat_overflow_layout, null);
        // WRAP_CONTENT on both axes lets the popup size itself to the list it holds.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // set up drop down list view
        listView = (ListView)contentView.findViewById(AppId.dropdown_list);

        // The content view is set here and again in showAtAnchor before each display.
        popupWindow.setContentView(contentView);

        // determine menu resource
        ActionBarActivity mainActivity =
                (ActionBarActivity)ActivityTracker.getInstance().getLastActivity();
        // If no activity is tracked, menuResId stays 0 and loadMenuItems also returns early, so
        // the list ends up empty. If the last activity is not an ActionBarActivity, the cast above
        // throws instead.
        if (mainActivity != null)
        {
            menuResId = mainActivity.getActionBarHelper().menuId;
        }
        else
        {
            Logging.logError(TAG, "onCreate(): MainActivity is null");
        }

        // load menu items, separate "always" shown items from the others
        loadMenuItems();

        // set adapter and set on item click listener
        listView.setAdapter(new DropDownAdapter(context, menuItems));
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * Loads the overflow items from the activity's menu XML resource.
     */
    private void loadMenuItems()
    {
        XmlResourceParser parser = null;

        try
        {
            ActionBarActivity mainActivity =
                    (ActionBarActivity)ActivityTracker.getInstance().getLastActivity();
            if (mainActivity != null)
            {
                // Uses the menuResId the constructor stored earlier. An unknown id raises
                // Resources.NotFoundException, which is caught below.
                parser = mainActivity.getResources().getXml(menuResId);
            }
            else
            {
                Logging.logError(TAG, "getMoreMenu(): MainActivity is null");
                return;
            }

            // endDocument works as the loop flag. pos counts the items kept in the action bar and
            // becomes the order of the overflow items that follow.
            int endDocument = 0;
            int pos = 0;

            int eventType = parser.getEventType();

            while (endDocument == 0)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();

                        if (tagName.equals("item"))
                        {
                            String androidNsUri = "http://schemas.android.com/apk/res/android";
                            int id = parser.getAttributeResourceValue(androidNsUri, "id", 0x0);
                            // Items without an android:id are ignored. The break only leaves the
                            // switch, so parser.next() below still advances.
                            if (id == 0)
                                break;
                            int titleResId = parser.getAttributeResourceValue(androidNsUri, "title", -2);
                            // Compiled menu XML stores showAsAction as an integer flag value, so
                            // it is compared with the MenuItem constants. The default of -1
                            // matches none of them, which sends the item to the overflow list.
                            int showAsAction =
                                    parser.getAttributeIntValue(androidNsUri, "showAsAction", -1);

                            // Items shown as actions ("always", or "ifRoom" while inline slots remain)
                            // are skipped; all others go into the overflow list.
                            if (showAsAction == MenuItem.SHOW_AS_ACTION_ALWAYS ||
                                    (pos < maxInlineItems &&
                                        (showAsAction == MenuItem.SHOW_AS_ACTION_IF_ROOM ||
                                        showAsAction == (MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT)
                                        )
                                    )                       )
                            {
                                // Example with maxInlineItems 1 and items [always, ifRoom, never]:
                                // "always" raises pos to 1, so "ifRoom" fails pos < 1. It joins
                                // the overflow along with the "never" item, and both get order 1.
                                pos++;
                            }
                            else
                            {
                                // No ActionBarMenu is given to the item, so its title is resolved
                                // to a string here rather than through the item's own
                                // setTitle(int).
                                OverflowMenuItem item = new OverflowMenuItem(null, id, pos,
                                        context.getResources().getString(titleResId));
                                menuItems.add(item);
                            }
                        }
                        break;

                    case XmlPullParser.END_DOCUMENT:
                        endDocument = 1;

                        break;

                    default:
                        break;
                }

                // An exception from next() jumps to a catch block, which ends parsing and keeps
                // the items collected so far.
                eventType = parser.next();
            }
        }
        catch (XmlPullParserException e)
        {
            Logging.logError(TAG, "getMoreMenu(): XmlPullParserException");
        }
        catch (IOException e)
        {
            Logging.logError(TAG, "getMoreMenu(): IOException");
        }
        catch (Resources.NotFoundException e)
        {
            Logging.logError(TAG, "getMoreMenu(): Ressource NotFoundException");

        }
        finally
        {
            // Closes the parser on every path that obtained one, including the caught errors.
            if (parser != null)
            {
                parser.close();
            }
        }
    }

    public void showAtAnchor(View anchor)
    {
        // Size and content are reset on every call, so the popup can be shown again after a
        // dismiss.
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // Example: an anchor at screen (600, 50) sized 48x48 gives right 648 and bottom 98.
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] +
                anchor.getHeight());

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        popupWindow.setAnimationStyle(AppStyle.ActionBarCompat_DropDown_Animations_Fade);

        // With TOP|LEFT gravity the offsets are measured from the top-left, so the popup's corner
        // sits at the anchor's bottom-right corner, for example (648, 98).
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, anchorRect.right,
                anchorRect.bottom);
    }

}
