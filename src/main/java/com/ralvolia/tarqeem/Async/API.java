/*
 * Holds the server endpoint addresses, a shared `work` value, and a helper that builds the loading
 * dialog used around these requests. Every endpoint is built by appending a path to one base
 * address. That base address is read from the `tarqeem.api` system property, with a default used
 * when the property is absent.
 */
package com.ralvolia.tarqeem.Async;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;

import com.ralvolia.tarqeem.R;

public class API {

    /**
     * Read once when the class loads. Because every endpoint below is built at that moment,
     * setting the property later has no effect.
     */
    static final  String URL = System.getProperty("tarqeem.api", "http://203.0.113.10/flamer/");
    static final String Register = URL + "userApi/signup";
    public static final String Login=URL+ "userApi/login";
    public static final String GetMessage=URL+ "userApi/messages";
    public static final String single=URL+ "single";
    public static final String Like=URL+ "userApi/like";
    public static final String SearchFriend=URL+ "search?longitude";
    public static final String GetQuestions=URL+ "userApi/getQuestions";
    public static final String SaveAnswer=URL+ "userApi/answer";
    public static final String UploadPhoto=URL+ "userApi/profileImage";
    public static final String UpdateProfile=URL+ "userApi/updateProfile";
    public static final String GetUserProfile=URL+ "userApi/profile";
    public static final String GetSettings=URL+ "userApi/getPreferences";
    public static final String SaveSettings=URL+ "userApi/preferenceSave";
    public static final String  DeleteAccount=URL+"userApi/deleteAccount";

    /**
     * A mutable static read by AsyncRegister as the `work` field of the profile update. It is null
     * until some other code assigns it.
     */
    public static String work=null;

    /**
     * Shows the dialog first and then styles it. If the context's window is gone, `show` throws
     * BadTokenException, which is swallowed, and the styling still runs.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Called after `show` because ProgressDialog installs its own layout when it is first
        // shown, and that would replace a view set earlier.
        dialog.setContentView(R.layout.progressdialog);

        return dialog;
    }
}
