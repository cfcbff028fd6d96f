/*
 * Builds one HTML page from an entry's fields and loads it into this WebView. Plain-text parts go
 * through encode so any markup in them shows as text, while content is inserted as raw HTML.
 */
package com.prisazo.purohit.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.prisazo.purohit.utils.Constant;

// Shows an assignment or workdone as one HTML page.
public class EntryView extends WebView {

    public EntryView(Context context) {
        super(context);
    }

    public EntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // byline holds teacher and subject joined by Constant.SEPARATOR; documents holds file names joined by
    // Constant.DOCUMENT_SEPARATOR. content is HTML and goes in as it is.
    public void setHtml(String title, String content, String place, String date, String byline, String documents) {
        StringBuilder html = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>");
        html.append("<h2>").append(encode(title)).append("</h2>");
        html.append("<p>").append(encode(date)).append("</p>");
        // A null or empty place adds no paragraph.
        if (place != null && !place.equals("")) {
            html.append("<p>").append(encode(place)).append("</p>");
        }
        // The separator has no regex metacharacters, so split treats it literally. For example,
        // "Mrs Rao<>Maths" becomes "Mrs Rao - Maths", and any names after the second are dropped.
        // An empty byline still yields one empty piece, and so an empty paragraph.
        String[] names = byline == null ? new String[0] : byline.split(Constant.SEPARATOR);
        if (names.length > 0) {
            html.append("<p>").append(encode(names[0]));
            if (names.length > 1) {
                html.append(" - ").append(encode(names[1]));
            }
            html.append("</p>");
        }
        html.append("<div>").append(content == null ? "" : content).append("</div>");
        if (documents != null) {
            // split drops trailing empty pieces, and the check below skips empty pieces between
            // separators, as in "a<><>b".
            for (String document : documents.split(Constant.DOCUMENT_SEPARATOR)) {
                if (!document.equals("")) {
                    html.append("<p>").append(encode(document)).append("</p>");
                }
            }
        }
        html.append("</body></html>");
        // With a null base URL, relative links in the page have no base to resolve against.
        loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);
    }

    private String encode(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }
}
