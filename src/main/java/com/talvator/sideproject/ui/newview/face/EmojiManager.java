/*
 * Holds one shared emoji table built from the asset lines. Each line maps a bracketed code to a
 * drawable name. Every drawable that resolves becomes a FaceItem, a 27dp bitmap cached under its
 * code, and a slot on a page. init must run before pages is read; FaceLayout calls it and then
 * binds pages to its grids. toSpannable lays ImageSpans over known "[...]" codes in arbitrary
 * text, and createSpannable builds the span for a single picked face.
 */
package com.talvator.sideproject.ui.newview.face;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.talvator.sideproject.R;
import com.talvator.sideproject.config.AppConfig;
import com.talvator.sideproject.imagecache.RemoteImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiManager {

    private static EmojiManager instance;


    /**
     * Faces per page; buildPage adds a delete entry, so a page holds up to 18 items.
     */
    private int pageSize = 17;

    /**
     * Maps a code such as "[a]" to a drawable name, for every parsed line, even when no drawable
     * by that name exists.
     */
    private HashMap codeToResName = new HashMap();
    private List faces = new ArrayList();
    public List pages = new ArrayList();

    public RemoteImageLoader bitmapCache = null;

    private EmojiManager() {}

    public static EmojiManager getInstance() {
        if(instance == null) {
            instance = new EmojiManager();
        }
        return instance;
    }

    /**
     * Example: with 40 faces, index 2 gives start 34 and end 51, clamped to 40, so the page holds
     * 6 faces plus the delete entry.
     */
    private List buildPage(int index) {
        int start = index * pageSize;
        int end = start + pageSize;
        if (end > faces.size()) {
            end = faces.size();
        }
        List page = new ArrayList();
        page.addAll(faces.subList(start, end));// 获取当前页的显示数据
        // The delete entry carries only a resource id and no code, which is how FaceAdapter and
        // FaceLayout tell it apart.
        FaceItem deleteIcon = new FaceItem();
        deleteIcon.setResId(R.drawable.delete_button);
        page.add(deleteIcon);
        return page;
    }

    /**
     * Spans at most one code per call. The first match at or after index whose code maps to a
     * resolvable drawable gets a span. The method then recurses from just past that code with a
     * fresh matcher and returns. Earlier matches, unmapped codes and missing drawables are
     * skipped. Example: "[a]x[b]" spans 0..3, then recurses with index 3. The new matcher skips
     * "[a]" and spans 4..7. Since 7 equals the length, no further call is made.
     */
    private void replaceEmojis(Activity activity, SpannableString spannable, Pattern pattern, int index) {
        Matcher matcher = pattern.matcher(spannable);
        while(matcher.find()) {
            String code = matcher.group();
            if(matcher.start() < index) {
                continue;
            }
            String resName = (String) codeToResName.get(code);
            if(TextUtils.isEmpty(resName)) {
                continue;
            }
            int resId = activity.getResources().getIdentifier(resName, "drawable", activity.getPackageName());
            if(resId == 0) {
                continue;
            }
            Bitmap bitmap = null;

            if(bitmapCache == null) {
                bitmapCache = new RemoteImageLoader(activity);
            }

            bitmap = bitmapCache.getCachedBitmap(code);
            // On a miss the drawable is decoded and scaled to 27 units square (81 px at density
            // 3.0). It is then stored under the code so later text reuses it.
            if(bitmap == null) {
                Bitmap source = BitmapFactory.decodeResource(activity.getResources(), resId);
                bitmap = Bitmap.createScaledBitmap(source, (int) (27 * AppConfig.getScreenDensity(activity)), (int)(27 * AppConfig.getScreenDensity(activity)), true);
                bitmapCache.onBitmapCached(code, bitmap);
                ImageSpan span = new ImageSpan(activity, bitmap);
                spannable.setSpan(span, matcher.start(), matcher.start() + code.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                if(matcher.start() + code.length() < spannable.length()) {
                    replaceEmojis(activity, spannable, pattern, matcher.start() + code.length());
                }
            } else {
                ImageSpan span = new ImageSpan(activity, bitmap);
                spannable.setSpan(span, matcher.start(), matcher.start() + code.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                if(matcher.start() + code.length() < spannable.length()) {
                    replaceEmojis(activity, spannable, pattern, matcher.start() + code.length());
                }
            }
            return;
        }
    }



    private void loadEmojis(List emojis, Context context) {
        // Returns early when reading failed or pages already exist, so repeated init calls do not
        // add faces twice.
        if(emojis == null || pages.size() > 0) {
            return;
        }
        bitmapCache = new RemoteImageLoader(context);
        try {
            for (String line : (List<String>) emojis) {
                // Each line is "file.ext,code"; for example, "a.png,[a]" gives the drawable name
                // "a" and the code "[a]". A line without a comma or a dot throws, and the catch
                // below ends the load before any page is built.
                String[] content = line.split(",");
                String name = content[0].substring(0, content[0].lastIndexOf("."));
                codeToResName.put(content[1], name);

                int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName()); // the id of the resource

                // Lines whose drawable is not found are mapped but never cached or made faces.
                if(resId != 0) {
                    Bitmap source = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), resId), (int) (27 * AppConfig.getScreenDensity(context)), (int)(27 * AppConfig.getScreenDensity(context)), true);
                    bitmapCache.onBitmapCached(content[1], source);

                    FaceItem face = new FaceItem();
                    face.setResId(resId);
                    face.setCode(content[1]);
                    face.setName(name);
                    faces.add(face);
                }
            }

            // The division is done in floating point: 40 faces gives ceil(40/17.0) = 3
            // pages.
            int pageCount = (int) Math.ceil(faces.size() / (double) pageSize);

            for (int i = 0; i < pageCount; i++) {
                pages.add(buildPage(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Spans are set on a SpannableString copy of value. If conversion throws, the message is
     * logged and the string is returned with the spans placed so far.
     */
    public SpannableString toSpannable(Activity activity, String value) {

        SpannableString spannable = new SpannableString(value);
        // Matches "[", then one or more non-"]" characters, then "]". So "[[a]" matches as a whole
        // and "[]" never matches.
        String regex = "\\[[^\\]]+\\]";

        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        try {
            replaceEmojis(activity, spannable, pattern, 0);
        } catch (Exception e) {
            Log.e("dealExpression", e.getMessage());
        }
        return spannable;
    }

    /**
     * Returns null for an empty code. Otherwise the text is the code itself, so the field's plain
     * text keeps the code while the image is shown. The bitmap is decoded here, not taken from the
     * cache.
     */
    public SpannableString createSpannable(Context context, int resId, String code) {
        SpannableString spannable = null;
        if(TextUtils.isEmpty(code)) {
            return null;
        }
        Bitmap source = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), resId), (int) (27 * AppConfig.getScreenDensity(context)), (int)(27 * AppConfig.getScreenDensity(context)), true);
        ImageSpan span = new ImageSpan(context, source);
        spannable = new SpannableString(code);
        spannable.setSpan(span, 0, code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }


    public void init(Context context) {
        List emojis = EmojiLoader.readEmojiLines(context);
        loadEmojis(emojis, context);
    }
}
