/*
 * Builds the sections of a SectionedOptionsAdapter from an XML resource of preference tags. The
 * constructor boxes the resource id, and buildSections unboxes it and passes it to loadOptions,
 * which walks the parser's pull events once. Each PreferenceCategory starts a section keyed by its
 * resolved title string, and each recognised preference tag below it becomes an option item in
 * that section; other tags are ignored. Parse and read errors are logged, and the sections stored
 * before the error are returned.
 */
package com.ixnevan.dialogs.options;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.ixnevan.options.PreferenceCheckBoxItem;
import com.ixnevan.options.EditTextPreference;
import com.ixnevan.options.DialogPreference;
import com.ixnevan.options.OptionItemView;
import com.ixnevan.options.MoveLicenseItem;
import com.ixnevan.teamviewerlib.Logging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlOptionsAdapter extends SectionedOptionsAdapter {

  public XmlOptionsAdapter(Context context, int xmlresource) {
    super(context, Integer.valueOf(xmlresource));
  }

  // each PreferenceCategory starts a new section that collects the preferences below it
  protected Map loadOptions(Integer xmlresource)
  {
    // A LinkedHashMap keeps sections in document order, which fixes the row order the base adapter
    // walks.
    Map options = new LinkedHashMap();
    XmlResourceParser xpp = null;
    try {
      xpp = getContext().getResources().getXml(xmlresource.intValue());

      int event_type = xpp.getEventType();
      // Items that appear before any PreferenceCategory are collected under this initial key.
      String category_key = "";
      boolean stop = false;
      List current_category = new ArrayList();
      while (!stop) {
        String tag_name;
        switch (event_type) {

        case XmlPullParser.START_TAG:
          tag_name = xpp.getName();

          if (tag_name.equals("PreferenceCategory")) {
            // A section is stored only if it has items, so an empty category produces no header. A
            // later category with the same title replaces the earlier list but keeps that key's
            // original position in the map.
            if (current_category.size() > 0)
              options.put(category_key, current_category);
            current_category = new ArrayList();
            int category_title_id = xpp.getAttributeResourceValue(
                                        "http://schemas.android.com/apk/res/android",
                                                                 "title", 0);
            category_key = getContext().getResources().getString(category_title_id);
            current_category = new ArrayList();

          }
          else if (tag_name.equals("CheckBoxPreference")) {
            int title_id = xpp.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                                                         "title", 0);

            // The checkbox defaults to checked when defaultValue is absent.
            boolean default_value = xpp.getAttributeBooleanValue("http://schemas.android.com/apk/res/android",
                                                                 "defaultValue", true);

            String option_key = xpp.getAttributeValue("http://schemas.android.com/apk/res/android",
                                                     "key");

            current_category.add(new PreferenceCheckBoxItem(getContext(), title_id, default_value, option_key));
          }

          else if (tag_name.equals("Preference")) {
            int title_id = xpp.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                                                         "title", 0);
            // The activity attribute is read from the app's own namespace, not the android one.
            String classname = xpp.getAttributeValue("http://ixnevan.com/android", "activity");
            current_category.add(new OptionItemView(getContext(), title_id, classname));
          }
          else if (tag_name.equals("EditTextPreference")) {
            int title_id = xpp.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                                                         "title", 0);
            String option_key = xpp.getAttributeValue("http://schemas.android.com/apk/res/android",
                                                     "key");
            // Encrypted storage is off unless the attribute says otherwise.
            boolean useEncryptedStorage = xpp.getAttributeBooleanValue("http://ixnevan.com/android",
                                                                      "useEncryptedStorage", false);

            current_category.add(new EditTextPreference(getContext(), title_id, option_key, useEncryptedStorage));
          }
          else if (tag_name.equals("EditLicensePreference")) {
            int title_id = xpp.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                                                         "title", 0);
            String option_key = xpp.getAttributeValue("http://schemas.android.com/apk/res/android",
                                                     "key");

            current_category.add(new MoveLicenseItem(getContext(), title_id, option_key));
          }
          else if (tag_name.equals("ListPreference")) {
            int title_id = xpp.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                                                         "title", 0);

            // A missing entries or entryValues attribute yields resource id 0.
            int entriesId = xpp.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                                                          "entries", 0);

            int valuesId = xpp.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                                                          "entryValues", 0);

            String option_key = xpp.getAttributeValue("http://schemas.android.com/apk/res/android",
                                                     "key");

            current_category.add(new DialogPreference(getContext(), title_id, entriesId, valuesId, option_key));
          }
          break;
        case XmlPullParser.END_TAG:
          break;
        // The last open section is stored only here, when the document ends, and setting stop ends
        // the loop after this pass.
        case XmlPullParser.END_DOCUMENT:
          if (current_category.size() > 0) {
            options.put(category_key, current_category);
          }
          stop = true;
        }
        event_type = xpp.next();
      }

    }
    catch (XmlPullParserException e)
    {
      // On an error, the section being built is dropped, so the map holds only the sections stored
      // before the failure.
      Logging.logError("OptionsXMLAdapter", "XML Error: " + e.getMessage());
    } catch (IOException e) {
      Logging.logError("OptionsXMLAdapter", "XML Error: " + e.getMessage());
    }
    finally
    {
      if (xpp != null) {
        // The parser is closed on every path, including after an error.
        xpp.close();
      }
    }

    return options;
  }

  /**
   * The source is the Integer the constructor boxed and passed to the superclass constructor.
   */
  protected Map buildSections(Object source)
  {
    return loadOptions((Integer)source);
  }

}
