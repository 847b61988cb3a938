/*
 * Reads a release-notes XML stream into a list of CheckLogItem objects, one per release element.
 * Each item holds the version name, version code, publication date and the texts of the change
 * elements inside that release. The parse walks the pull parser's events once, carrying the
 * current release's attributes and a growing change list across events until the closing release
 * tag flushes them into a new item. The stream is closed by the finally block whether parsing
 * completes or throws.
 */
package app.content;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ReleaseParser {


    /**
     * The context argument is neither stored nor used.
     */
    public ReleaseParser(Context context){



    }
    public ArrayList<CheckLogItem> parseReleases(InputStream is) throws IOException, XmlPullParserException {
        ArrayList<CheckLogItem> releaseList = new ArrayList<>();
        try{

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(is, null);

            String version = "";
            Date releaseDate = null;
            int versionCode = 0;
            ArrayList<CheckLogItem.ItemChange> itemChangeList = new ArrayList<>();
            int event;
            String name;
            name = "";
            // Each pass handles the current event and then advances with next at the bottom, so
            // every case must end in break for the parser to move on.
            while((event = parser.getEventType()) !=  parser.END_DOCUMENT) {
                switch(event){
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // name remembers the last opened tag so the TEXT case can tell whether the
                        // text belongs to a change element.
                        name = parser.getName();
                        if (name.equals("release")) {
                            version = parser.getAttributeValue(null, "version");
                            // A missing or non-numeric versioncode makes Integer.parseInt throw
                            // NumberFormatException. That exception is not caught here and
                            // propagates after the stream is closed.
                            versionCode = Integer.parseInt(parser.getAttributeValue(null, "versioncode"));
                            // A date that does not match yyyy-MM-dd throws ParseException. Because
                            // the catch sits outside the loop, that ends the whole parse and
                            // returns only the releases already completed.
                            releaseDate =  new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                                    .parse(parser.getAttributeValue(null, "datepublic"));
                        }

                        break;

                    case XmlPullParser.TEXT:

                        // The null check matters because every end tag sets name to null. Text
                        // between a closing tag and the next opening tag, such as indentation
                        // whitespace, is therefore ignored.
                        if(name != null && name.equals("change")){
                            itemChangeList.add(new CheckLogItem.ItemChange(parser.getText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:

                        if (parser.getName().equals("release")) {
                            releaseList.add(new CheckLogItem(version, versionCode, releaseDate, itemChangeList));
                            // A fresh list per release keeps each CheckLogItem from sharing its
                            // change list with the next release.
                            itemChangeList = new ArrayList<>();
                        }
                        name = null;
                        break;
                }

                parser.next();
            }

        }catch (ParseException e){
            e.printStackTrace();

        }

        finally {
            is.close();

        }
        return releaseList;

    }
}
