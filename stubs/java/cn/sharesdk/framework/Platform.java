// Stand-in for ShareSDK's Platform (the service cannot be had here). No account is signed in by default, so an
// authorize (showUser) or a share ends as the service ends it when the user backs out: the listener's onCancel.
// Only a test's own call to signIn sets a signed-in account for a platform; then showUser fills getDb() with it and
// the listener's onComplete gets its data, and a share completes.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int SHARE = 9;

    private static final Map<String, PlatformDb> accounts = new HashMap<String, PlatformDb>();
    private static final Map<String, PlatformDb> authorized = new HashMap<String, PlatformDb>();

    private final Context context;
    private PlatformActionListener listener;
    private boolean sso = true;

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    /** For tests only: the account that the user would sign in with on this platform (null signs out). */
    public static void signIn(String platformName, String userId, String userName, String userIcon) {
        if (userId == null) {
            accounts.remove(platformName);
            authorized.remove(platformName);
            return;
        }
        PlatformDb db = new PlatformDb();
        db.userId = userId;
        db.userName = userName;
        db.userIcon = userIcon;
        accounts.put(platformName, db);
    }

    public Context getContext() {
        return context;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
        this.sso = !disable;
    }

    /** True once this platform has been authorized and still holds the account. */
    public boolean isValid() {
        return authorized.containsKey(getName());
    }

    public PlatformDb getDb() {
        PlatformDb db = authorized.get(getName());
        return db != null ? db : new PlatformDb();
    }

    public void removeAccount() {
        authorized.remove(getName());
    }

    public void showUser(String account) {
        PlatformDb db = accounts.get(getName());
        if (db == null) {
            if (listener != null) {
                listener.onCancel(this, ACTION_USER_INFOR);
            }
            return;
        }
        authorized.put(getName(), db);
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("id", db.userId);
        res.put("nickname", db.userName);
        res.put("icon", db.userIcon);
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, res);
        }
    }

    public void share(ShareParams params) {
        if (!accounts.containsKey(getName())) {
            if (listener != null) {
                listener.onCancel(this, SHARE);
            }
            return;
        }
        authorized.put(getName(), accounts.get(getName()));
        if (listener != null) {
            listener.onComplete(this, SHARE, new HashMap<String, Object>(params.values));
        }
    }

    public static class ShareParams {
        final Map<String, Object> values = new HashMap<String, Object>();

        public void setText(String text) {
            values.put("text", text);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImageData(Bitmap imageData) {
            values.put("imageData", imageData);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }
    }
}
