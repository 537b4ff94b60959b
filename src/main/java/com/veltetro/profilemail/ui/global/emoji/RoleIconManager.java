/*
 * Keeps one shared cache of role icon data, read from JSON files that are unpacked from a zip
 * shipped in the app assets. The first getInstance call creates the instance. If the category JSON
 * is missing or empty, it starts a thread that copies the zip into the emoji directory when
 * absent, unzips it there, and loads the categories. getCategories and getRoles load their list
 * only while it is empty. getBigIconPath finds a role by name and turns its big icon name into a
 * PNG path under role_icon_res.
 */
package com.veltetro.profilemail.ui.global.emoji;

import android.content.Context;
import android.text.TextUtils;

import com.veltetro.base.util.FileUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.ZipUtils;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.data.RoleCategoryRes;
import com.veltetro.profilemail.data.RoleRes;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RoleIconManager {

    private Context context;

    /**
     * Stops extractResources from starting a second thread while one is running; the thread sets
     * it back to false when it finishes.
     */
    private boolean loading = false;

    /**
     * Copy-on-write lists let the extraction thread refill categories while callers iterate the
     * lists that were returned to them.
     */
    private CopyOnWriteArrayList<RoleCategoryRes> categories = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<RoleRes> roles = new CopyOnWriteArrayList<>();

    private static RoleIconManager instance;

    private RoleIconManager(Context context) {
        // Only the application context is kept, so the shared instance does not hold on to the
        // caller's activity.
        this.context = context.getApplicationContext();
        if (!hasRoleRes()) {
            extractResources();
        }
    }

    /**
     * Synchronized so that concurrent first calls create just one instance; later calls ignore
     * their context argument.
     */
    public static synchronized RoleIconManager getInstance(Context context) {
        if (instance == null) {
            instance = new RoleIconManager(context);
        }
        return instance;
    }

    public String getIconPath(String sdkName) {
        return new File(FileUtils.getEmojiDir(context), "role_icon_res/" + sdkName + ".png").getAbsolutePath();
    }

    private boolean hasRoleRes() {
        File furl = roleResFile();
        // An existing file of zero length counts as missing, so the constructor extracts again.
        return furl.exists() && furl.length() > 0;
    }


    private File roleResFile() {
        return new File(FileUtils.getEmojiDir(context), "role_icon_res/role_icon_res.json");
    }


    private File roleArrayFile() {
        return new File(FileUtils.getEmojiDir(context), "role_icon_res/role_android_array.json");
    }


    // copies the bundled zip out of the assets if needed and unpacks it on a background thread
    private void extractResources() {
        if (loading) {
            return;
        }
        loading = true;
        new Thread() {
            @Override
            public void run() {
                File zipFile = new File(FileUtils.getEmojiDir(context), "role_icon_res.zip");
                if (!zipFile.exists()) {
                    FileUtils.copyAsset(context, "role_icon_res.zip", zipFile.getAbsolutePath());
                }

                ZipUtils.unzip(context, zipFile, FileUtils.getEmojiDir(context));

                // Only categories are loaded after unpacking; roles are read later, on the first
                // getRoles call.
                if (roleResFile().exists()) {
                    loadCategories();
                }
                loading = false;
            }
        }.start();
    }

    public List<RoleCategoryRes> getCategories() {
        // While extraction is still running the list can be empty, so this call reads the file on
        // the caller's thread and may return an empty list.
        if (categories.isEmpty()){
            loadCategories();
        }
        LogUtil.logDebugDefault("getTextBgData:"+categories.size());
        return categories;
    }

    /**
     * Synchronized so that the extraction thread and a caller cannot clear and refill categories
     * at the same time.
     */
    private synchronized List<RoleCategoryRes> loadCategories() {
        String file = FileUtils.readFileToString(roleResFile().getAbsolutePath());
        LogUtil.logError("devuser at sign >>> queryLocalRoleItems() getResource path = "+roleResFile().getAbsolutePath());
        file = FileUtils.readFileToString(roleResFile().getAbsolutePath());
        if (!TextUtils.isEmpty(file)) {
            try {
                // The list is cleared before parsing, so invalid JSON leaves it empty rather than
                // holding the old entries.
                categories.clear();
                List<RoleCategoryRes> subs = CommonUtils.fromJsonArray(file, RoleCategoryRes[].class);
                categories.addAll(subs);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return categories;
    }

    public List<RoleRes> getRoles() {
        if (roles.isEmpty()){
            loadRoles();
        }
        LogUtil.logDebugDefault("getTextBgData:"+categories.size());
        return roles;
    }

    private List<RoleCategoryRes> loadRoles() {
        String file = FileUtils.readFileToString(roleArrayFile().getAbsolutePath());
        if (!TextUtils.isEmpty(file)) {
            try {
                roles.clear();
                List<RoleRes> subs = CommonUtils.fromJsonArray(file, RoleRes[].class);
                roles.addAll(subs);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return categories;
    }

    public String getBigIconPath(String name){
        RoleRes roleRes = null;
        List<RoleRes> data = getRoles();
        for(RoleRes role:data){
            // The first role whose name equals the argument is used; if none matches, the method
            // returns null.
            if(role.getName().equals(name)){
                roleRes = role;
                break;
            }
        }

        if(roleRes!=null){
            // The path is the big icon name plus ".png" in role_icon_res; a big icon named "crown"
            // resolves to role_icon_res/crown.png in the emoji directory.
            return RoleIconManager.getInstance(context).getIconPath(roleRes.getBig_icon());
        }
        return  null;
    }
}
