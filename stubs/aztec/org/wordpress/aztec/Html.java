// Replaces Aztec's Html (org.wordpress:aztec, not served): parses HTML (with jsoup) into spans; the loader interfaces.
package org.wordpress.aztec;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeFilter;
import org.jsoup.select.NodeTraversor;
import org.wordpress.aztec.formatting.LinkFormatter;
import org.wordpress.aztec.plugins.IAztecPlugin;
import org.wordpress.aztec.plugins.html2visual.IHtmlTagHandler;
import org.wordpress.aztec.spans.AztecImageSpan;
import org.wordpress.aztec.spans.AztecURLSpan;
import org.wordpress.aztec.spans.AztecVideoSpan;
import org.wordpress.aztec.spans.UnknownHtmlSpan;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Aztec itself parses with TagSoup into its own span types, such as bold, heading, quote and list
 * spans; this stub uses jsoup and stock Android spans instead, and ul, ol and li only add line
 * breaks.
 */
public final class Html {

    public interface ImageGetter {
        void loadImage(String source, Callbacks callbacks, int maxWidth, int minWidth);

        interface Callbacks {
            void onImageLoading(Drawable drawable);

            void onImageFailed();

            void onImageLoaded(Drawable drawable);
        }
    }

    public interface VideoThumbnailGetter {
        void loadVideoThumbnail(String source, Callbacks callbacks, int maxWidth, int minWidth);

        interface Callbacks {
            void onThumbnailLoading(Drawable drawable);

            void onThumbnailFailed();

            void onThumbnailLoaded(Drawable drawable);
        }
    }

    private static final Set<String> BLOCKS = new HashSet<>(Arrays.asList(
            "p", "div", "h1", "h2", "h3", "h4", "h5", "h6", "blockquote", "figure", "figcaption", "pre", "ul", "ol", "li"));
    private static final Set<String> INLINE = new HashSet<>(Arrays.asList(
            "b", "strong", "i", "em", "cite", "u", "ins", "s", "strike", "del", "sub", "sup", "code", "tt", "a",
            "span", "font", "small", "big", "mark", "abbr", "label", "body"));
    private static final float[] HEADING_SIZES = {2f, 1.5f, 1.17f, 1f, 0.83f, 0.67f};
    private static final char OBJECT = '\uFFFC';

    private Html() {
    }

    /** Parses the HTML; tags claimed by a tag handler plugin go to it, tags no one renders stay as UnknownHtmlSpan. */
    public static SpannableStringBuilder fromHtml(String source, List<IAztecPlugin> plugins, LinkFormatter linkFormatter) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        Deque<Integer> starts = new ArrayDeque<>();
        NodeTraversor.filter(new NodeFilter() {
            @Override
            public FilterResult head(Node node, int depth) {
                if (node instanceof TextNode) {
                    TextNode textNode = (TextNode) node;
                    boolean pre = textNode.parent() != null && textNode.parent().normalName().equals("pre");
                    appendText(out, pre ? textNode.getWholeText() : textNode.text());
                    return FilterResult.CONTINUE;
                }
                if (!(node instanceof Element)) return FilterResult.SKIP_ENTIRELY;
                Element element = (Element) node;
                String tag = element.normalName();
                IHtmlTagHandler handler = handlerFor(plugins, tag);
                if (handler != null) {
                    handler.handleTag(true, tag, out, attributesOf(element), depth);
                } else if (tag.equals("br")) {
                    out.append('\n');
                    return FilterResult.SKIP_ENTIRELY;
                } else if (tag.equals("hr")) {
                    newLine(out);
                    return FilterResult.SKIP_ENTIRELY;
                } else if (tag.equals("img") || tag.equals("video")) {
                    AztecAttributes attributes = attributesOf(element);
                    appendObject(out, tag.equals("img") ? new AztecImageSpan(attributes) : new AztecVideoSpan(attributes));
                    return FilterResult.SKIP_ENTIRELY;
                } else if (BLOCKS.contains(tag)) {
                    newLine(out);
                } else if (!INLINE.contains(tag)) {
                    appendObject(out, new UnknownHtmlSpan(element.outerHtml()));
                    return FilterResult.SKIP_ENTIRELY;
                }
                starts.push(out.length());
                return FilterResult.CONTINUE;
            }

            @Override
            public FilterResult tail(Node node, int depth) {
                if (!(node instanceof Element)) return FilterResult.CONTINUE;
                Element element = (Element) node;
                String tag = element.normalName();
                int start = starts.pop();
                IHtmlTagHandler handler = handlerFor(plugins, tag);
                if (handler != null) {
                    handler.handleTag(false, tag, out, attributesOf(element), depth);
                    return FilterResult.CONTINUE;
                }
                switch (tag) {
                    case "b": case "strong": span(out, start, new StyleSpan(Typeface.BOLD)); break;
                    case "i": case "em": case "cite": span(out, start, new StyleSpan(Typeface.ITALIC)); break;
                    case "u": case "ins": span(out, start, new UnderlineSpan()); break;
                    case "s": case "strike": case "del": span(out, start, new StrikethroughSpan()); break;
                    case "sub": span(out, start, new SubscriptSpan()); break;
                    case "sup": span(out, start, new SuperscriptSpan()); break;
                    case "code": case "tt": case "pre": span(out, start, new TypefaceSpan("monospace")); break;
                    case "a": if (element.hasAttr("href")) span(out, start, new AztecURLSpan(element.attr("href"), linkFormatter)); break;
                    case "blockquote": span(out, start, new QuoteSpan()); break;
                    default:
                        if (tag.length() == 2 && tag.charAt(0) == 'h' && Character.isDigit(tag.charAt(1))) {
                            span(out, start, new RelativeSizeSpan(HEADING_SIZES[tag.charAt(1) - '1']));
                            span(out, start, new StyleSpan(Typeface.BOLD));
                        }
                }
                if (element.attr("style").replace(" ", "").contains("text-align:center")) {
                    span(out, start, new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER));
                }
                if (BLOCKS.contains(tag)) newLine(out);
                return FilterResult.CONTINUE;
            }
        }, Jsoup.parseBodyFragment(source == null ? "" : source).body());
        int end = out.length();
        while (end > 0 && Character.isWhitespace(out.charAt(end - 1))) end--;
        out.delete(end, out.length());
        return out;
    }

    private static IHtmlTagHandler handlerFor(List<IAztecPlugin> plugins, String tag) {
        for (IAztecPlugin plugin : plugins) {
            if (plugin instanceof IHtmlTagHandler && ((IHtmlTagHandler) plugin).canHandleTag(tag)) return (IHtmlTagHandler) plugin;
        }
        return null;
    }

    private static AztecAttributes attributesOf(Element element) {
        AztecAttributes attributes = new AztecAttributes();
        for (Attribute attribute : element.attributes()) {
            attributes.setValue(attribute.getKey(), attribute.getValue());
        }
        return attributes;
    }

    private static void appendText(Editable out, String text) {
        int length = out.length();
        boolean atLineStart = length == 0 || out.charAt(length - 1) == '\n' || out.charAt(length - 1) == ' ';
        if (atLineStart && text.startsWith(" ")) text = text.substring(1);
        out.append(text);
    }

    private static void appendObject(Editable out, Object span) {
        int start = out.length();
        out.append(OBJECT);
        out.setSpan(span, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void newLine(Editable out) {
        if (out.length() > 0 && out.charAt(out.length() - 1) != '\n') out.append('\n');
    }

    private static void span(Editable out, int start, Object span) {
        if (out.length() > start) out.setSpan(span, start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
