/*
 * Finds and clicks Compose content inside an ordinary Android view hierarchy. find walks the views
 * depth first. At each view that is a Compose root it searches that root's unmerged semantics tree
 * before the child views, and it returns the first match. A match is a substring test on textOf.
 * click starts from that match and invokes the OnClick action of the nearest ancestor that has
 * one, calling its lambda directly rather than dispatching a touch.
 */
package com.vallelix.feature.settings;

import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import kotlin.jvm.functions.Function0;

/** Reads and clicks Compose screens through their semantics tree (no compose-test library is served). */
public final class ComposeTree {

    private ComposeTree() {
    }

    /** The first node under root (views and Compose) whose text contains the given text, or null. */
    public static SemanticsNode find(View root, String text) {
        if (root instanceof ViewRootForTest) {
            // Searching the unmerged tree finds a label at its own node instead of merged into its
            // button, and click then climbs to the button.
            SemanticsNode node = find(((ViewRootForTest) root).getSemanticsOwner().getUnmergedRootSemanticsNode(), text);
            if (node != null) return node;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                SemanticsNode node = find(group.getChildAt(i), text);
                if (node != null) return node;
            }
        }
        return null;
    }

    private static SemanticsNode find(SemanticsNode node, String text) {
        // Matching is a substring test, so "Off" also matches "Offline", and an empty string
        // matches the first node checked.
        if (textOf(node).contains(text)) return node;
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, text);
            if (found != null) return found;
        }
        return null;
    }

    /** The node's text, editable text and content description joined. */
    public static String textOf(SemanticsNode node) {
        SemanticsConfiguration config = node.getConfig();
        StringBuilder out = new StringBuilder();
        if (config.contains(SemanticsProperties.INSTANCE.getText())) {
            // The Text property holds a list of strings, and all of them are appended in order.
            for (AnnotatedString s : config.get(SemanticsProperties.INSTANCE.getText())) out.append(s.getText());
        }
        if (config.contains(SemanticsProperties.INSTANCE.getEditableText())) {
            out.append(config.get(SemanticsProperties.INSTANCE.getEditableText()).getText());
        }
        if (config.contains(SemanticsProperties.INSTANCE.getContentDescription())) {
            // Parts are joined without a separator, so text "Save" and description "Confirm" read
            // "SaveConfirm" and a search can match across the join.
            for (String s : config.get(SemanticsProperties.INSTANCE.getContentDescription())) out.append(s);
        }
        return out.toString();
    }

    /** Clicks the nearest clickable node at or above the node showing the text; false when none shows it. */
    public static boolean click(View root, String text) {
        SemanticsNode node = find(root, text);
        while (node != null) {
            SemanticsConfiguration config = node.getConfig();
            if (config.contains(SemanticsActions.INSTANCE.getOnClick())) {
                AccessibilityAction<Function0<Boolean>> action = config.get(SemanticsActions.INSTANCE.getOnClick());
                // The action's Boolean result is ignored: finding any OnClick action returns true.
                action.getAction().invoke();
                return true;
            }
            // Climbing past the root gives null, so false also comes back when the text is found
            // but no node above it is clickable.
            node = node.getParent();
        }
        return false;
    }
}
