/*
 * An Aztec HTML tag handler that works in two phases. Before parsing, overrideTags rewrites the
 * raw HTML: it renames list tags to escaped names that canHandleTag claims, centers figcaptions
 * and splits adjacent links into paragraphs. It also places before each attachment link a
 * self-closing tag derived from the link text, and records in tagMapping the mime type for any
 * file name found in attachmentMapping. During parsing, handleTag numbers ordered list items and
 * bullets unordered ones using the lists stack and the fullIndex counters, and draws a file-type
 * icon for recorded attachment tags. setAttachmentMapping must come before overrideTags for icons
 * to appear, and clear resets only the list state.
 */
package com.vallelix.ui.view.customView.htmlTextView;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.LeadingMarginSpan;
import android.util.Base64;

import com.vallelix.ui.view.customView.CenteredImageSpan;
import com.vallelix.util.FileUtils;
import com.vallelix.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.vallelix.ritualsconnect.R;

import org.wordpress.aztec.plugins.html2visual.IHtmlTagHandler;
import org.xml.sax.Attributes;

class AttachmentsTagHandler implements IHtmlTagHandler {
    /**
     * Indent for nested list items; it is converted to pixels once in the constructor.
     */
    private static final int LIST_ITEM_INDENT_DP = 20;
    private static final String ORDERED_LIST = "ESCAPED_OL_TAG";
    private static final String UNORDERED_LIST = "ESCAPED_UL_TAG";
    private static final String LIST_ITEM = "ESCAPED_LI_TAG";
    /**
     * The lookahead requires data-rel="attachment" inside the opening tag; the greedy .* does not
     * cross newlines, so a match runs to the last </a> on its line.
     */
    private static final String FILE_TAG = "<a(?=[^>]*data-rel=\"attachment\").*</a>";
    /**
     * Used as a full replacement tag name including its style attribute; only the opening tag is
     * rewritten.
     */
    private static final String FIGCAPTION_TAG = "figcaption style=\"text-align:center;\"";

    private final Context context;
    private final int listItemIndentPx;

    /**
     * File name to mime type, supplied by the caller; null until setAttachmentMapping is called.
     */
    private Map<String, String> attachmentMapping;
    /**
     * Generated tag to mime type; created lazily, and clear does not reset it, so entries build up
     * across documents.
     */
    private Map<String, String> tagMapping;

    private final Pattern filePattern = Pattern.compile(FILE_TAG, Pattern.CASE_INSENSITIVE);
    /**
     * Names of the currently open lists, innermost on top; it decides whether an item gets a
     * number or a bullet.
     */
    private final Stack<String> lists = new Stack<>();
    /**
     * One counter per open ordered list, innermost last; each starts at 1 and is incremented
     * before it is printed.
     */
    private final ArrayList<Integer> fullIndex = new ArrayList<>();

    AttachmentsTagHandler(Context context) {
        // The application context is stored, so the handler holds no reference to an Activity.
        this.context = context.getApplicationContext();
        this.listItemIndentPx = UiUtils.convertDpsToPixels(context, LIST_ITEM_INDENT_DP);
    }

    void setAttachmentMapping(Map<String, String> fileNameToTagMapping) {
        attachmentMapping = fileNameToTagMapping;
    }

    public void clear() {
        lists.clear();
        fullIndex.clear();
    }

    String overrideTags(String htmlString){
        if (htmlString != null) {
            //No support for lists from HTML
            htmlString = htmlString.replace("<ul", "<" + UNORDERED_LIST);
            // Opening tags are matched by prefix to keep their attributes, while closing tags are
            // matched exactly.
            htmlString = htmlString.replace("</ul>", "</" + UNORDERED_LIST + ">");
            htmlString = htmlString.replace("<ol", "<" + ORDERED_LIST);
            htmlString = htmlString.replace("</ol>", "</" + ORDERED_LIST + ">");
            htmlString = htmlString.replace("<li", "<" + LIST_ITEM);
            htmlString = htmlString.replace("</li>", "</" + LIST_ITEM + ">");

            //Center image captions
            htmlString = htmlString.replace("<figcaption>", "<" + FIGCAPTION_TAG + ">");

            // Adjacent links are put in separate paragraphs; handleAttachments then turns this
            // separator into a newline on its matching copy.
            htmlString = htmlString.replace("</a><a", "</a></p><p><a");

            htmlString = handleAttachments(htmlString);
        }

        return htmlString;
    }

    /**
     * Precedes each attachment link with a unique tag generated from its file name.
     *
     * @param originalHtml html to process
     * @return modified html with tags added
     */
    private String handleAttachments(String originalHtml) {
        //put consecutive attachment links on separate lines for matching
        String htmlWithoutEmptyTags = originalHtml.replace("</a></p><p>", "</a>\n");

        // Matching runs on the newline-split copy, so each link matches on its own, but the
        // replacements are applied to originalHtml.
        Matcher matcher = filePattern.matcher(htmlWithoutEmptyTags);
        while (matcher.find()) {
            String substringFound = matcher.group();
            // The file name is the text between the first '>' and the next '<'; for example <a
            // href="f" data-rel="attachment">report.pdf</a> gives report.pdf.
            int firstIndex = substringFound.indexOf(">");
            int secondIndex = substringFound.indexOf("<", firstIndex);
            String fileName = substringFound.substring(firstIndex + 1, secondIndex);
            // The tag is stored in lowercase, and canHandleTag and handleTag look it up
            // case-sensitively.
            String tag = generateTagFromFileName(fileName).toLowerCase();
            updateTagMapping(tag, fileName, attachmentMapping);
            // The check runs against the current originalHtml, which may already hold tags
            // inserted for earlier matches.
            String missingLineFeed = checkForMissingLineFeed(substringFound, originalHtml);

            if (missingLineFeed != null) {
                String stringToReplace = missingLineFeed + "<" + tag + "/>" + substringFound;
                // String.replace rewrites every occurrence of the matched link text, not just this
                // match.
                originalHtml = originalHtml.replace(substringFound, stringToReplace);
            } else {
                originalHtml = originalHtml.replace(substringFound, "<" + tag + "/>" + substringFound);
            }
        }

        return originalHtml;
    }

    private String generateTagFromFileName(String filename) {
        // URL-safe, unpadded and unwrapped, so the result has no '+', '/', '=' or line breaks and
        // can be written as a tag name.
        return Base64.encodeToString(filename.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /**
     * Maps the generated tag to the mime type found for the file name.
     *
     * @param tag     generated tag
     * @param fileName file name of the attachment
     * @param fileNameToTagMapping mapping file name -> mime type
     */
    private void updateTagMapping(String tag, String fileName, Map<String, String> fileNameToTagMapping) {
        if (fileNameToTagMapping == null) {
            return;
        }

        // File names missing from the mapping get no entry, so their tag stays in the HTML but is
        // not claimed by canHandleTag.
        String tagVersa = fileNameToTagMapping.get(fileName);

        if (tagVersa != null) {
            if (tagMapping == null) {
                tagMapping = new HashMap<>();
            }

            tagMapping.put(tag, tagVersa);
        }
    }

    /**
     * Returns a line break to insert before the attachment link when it doesn't directly follow a tag,
     * or null otherwise.
     */
    private String checkForMissingLineFeed(String substringFound, String originalHtml) {
        // Only the first occurrence is checked; a link at index 0 or right after '>' gets no
        // break, while "text<a" gets "<br>".
        int startingSearchIndex = originalHtml.indexOf(substringFound);
        //verify if the link directly follows a closing bracket, if not give a new line
        if (startingSearchIndex > 0
                && !originalHtml.substring(startingSearchIndex - 1, startingSearchIndex).equals(">")) {
            return "<br>";
        }

        return null;
    }

    @Override
    public boolean canHandleTag(String tag) {
        // Because && binds tighter than ||, attachment tags are claimed only when tagMapping
        // exists and contains them.
        return tag.equalsIgnoreCase(ORDERED_LIST) || tag.equalsIgnoreCase(UNORDERED_LIST) || tag.equalsIgnoreCase(LIST_ITEM)
                || tagMapping != null && tagMapping.containsKey(tag);
    }

    @Override
    public boolean handleTag(final boolean opening, final String tag,
                             Editable output, final Attributes attributes, final int nestingLevel) {
        if (opening) {
            if (tag.equalsIgnoreCase(UNORDERED_LIST)) {
                lists.push(tag);
            } else if (tag.equalsIgnoreCase(ORDERED_LIST)) {
                lists.push(tag);
                // Opens a new counter for this list; list depth is given by the size of fullIndex.
                fullIndex.add(1);
            } else if (tag.equalsIgnoreCase(LIST_ITEM)) {
                // new list item found and the previous one didn't end
                // with a line break
                if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                    output.append("\n");
                }

                if (!lists.isEmpty()) {
                    String parentList = lists.peek();
                    if (parentList.equalsIgnoreCase(ORDERED_LIST)) {
                        // A zero-width ListMark records where this item starts so that end can
                        // later indent it.
                        start(output, new ListMark());
                        //digit (current-1) with dot in an ordered list
                        int lastIndex = fullIndex.size() - 1;
                        // For example, the first item moves the counter from 1 to 2 and prints "1.
                        // "; the second item of a nested list inside outer item 3 has counters [4,
                        // 3] and prints "3.2. ".
                        fullIndex.set(lastIndex, fullIndex.get(lastIndex) + 1);
                        String indexString = buildIndex(fullIndex);
                        output.append(indexString);
                    } else if (parentList.equalsIgnoreCase(UNORDERED_LIST)) {
                        start(output, new ListMark());

                        CenteredImageSpan imageSpan = new CenteredImageSpan(context, R.drawable.html_bullet);
                        imageSpan.setIndent(context, 5);
                        // Two tabs are appended and the bullet image covers only the last one, so
                        // the first tab stays as spacing.
                        output.append("\t\t");
                        output.setSpan(imageSpan, output.length() - 1, output.length(), android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            } else if (tagMapping != null && tagMapping.get(tag) != null) {
                // The icon resource is chosen from the mime type recorded for this generated tag.
                FileUtils.FileIcon icon = FileUtils.getIconForMimeType(tagMapping.get(tag));

                CenteredImageSpan span = new CenteredImageSpan(context, icon.getSmallIconResId());
                span.setIndent(context, 5);
                output.append("\t\t");
                output.setSpan(span, output.length() - 1, output.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {
            if (tag.equalsIgnoreCase(UNORDERED_LIST)) {
                lists.pop();
            } else if (tag.equalsIgnoreCase(ORDERED_LIST)) {
                lists.pop();
                // Removing the innermost counter lets numbering of the outer ordered list continue
                // where it stopped.
                fullIndex.remove(fullIndex.size() - 1);
            } else if (tag.equalsIgnoreCase(LIST_ITEM)) {
                if (!lists.isEmpty()) {
                    // list item ended without a line break
                    if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                        output.append("\n");
                    }

                    // Only items in lists nested at depth two or more get a leading margin;
                    // top-level items keep their ListMark span unconsumed.
                    if (lists.size() > 1) {
                        // Nested list
                        end(output, AttachmentsTagHandler.ListMark.class, false, new LeadingMarginSpan.Standard(listItemIndentPx));
                    }
                }
            } else if (attachmentMapping.get(tag) != null) {
                output.append("\t\t");
            }
        }
        // The return value reports whether the tag is one this handler claims, not whether
        // anything was appended.
        return canHandleTag(tag);
    }

    private String buildIndex(List<Integer> indexList) {
        StringBuilder stringBuilder = new StringBuilder();
        // Example: counters [3, 2] produce "2.1. ".
        for (int numberIndex : indexList) {
            //counters start at 1 and are incremented before use
            stringBuilder.append(numberIndex - 1).append(".");
        }
        stringBuilder.append(" ");
        return stringBuilder.toString();
    }

    private void start(Editable text, Object mark) {
        int len = text.length();
        // Mark-mark flags keep the zero-length span at its offset while text is appended after it.
        text.setSpan(mark, len, len, Spannable.SPAN_MARK_MARK);
    }

    /**
     * Replaces the newest ListMark with each span in replaces, from the mark's offset to the
     * current end; empty items get no span.
     */
    private void end(Editable text, Class kind, boolean paragraphStyle, Object... replaces) {
        Object obj = getLast(text, kind);
        int where = text.getSpanStart(obj);
        int len = text.length();

        text.removeSpan(obj);

        if (where != len) {
            if (paragraphStyle) {
                // Paragraph style, close with a new line
                text.append("\n");
                len = len + 1;
            }

            for (Object replace : replaces) {
                text.setSpan(replace, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Returns the most recent span of the given class whose flags are exactly SPAN_MARK_MARK, or
     * null if there is none.
     */
    private static Object getLast(Editable text, Class kind) {
        Object[] objs = text.getSpans(0, text.length(), kind);

        if (objs.length == 0) {
            return null;
        } else {
            // Scans backwards so that the innermost, most recently started mark is found first.
            for (int i = objs.length; i > 0; i--) {
                if (text.getSpanFlags(objs[i - 1]) == Spannable.SPAN_MARK_MARK) {
                    return objs[i - 1];
                }
            }

            return null;
        }
    }

    // Marks the start of a list item
    private static class ListMark {
    }
}
