/*
 * Installs a process-wide uncaught exception handler for an Android application. On a crash it
 * turns the stack trace into text and, if a fixed helper package is installed, starts an activity
 * carrying that text plus a mail address and subject from static settings, then kills the process.
 * registerNewErrorHandler builds the handler and makes it the default. The first constructor call
 * saves the previous default in a static field. enableEmailReports must run before a crash,
 * because its values are read only when the intent is built.
 */
package com.lanbelia.loghandler;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanbelia.utils.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ErrorHandler implements Thread.UncaughtExceptionHandler {
    private static final String LOG_TAG = "ErrorHandler";
    public static final String DEFINED_TYPE = "errors/lanbelia_unhandle_exception_catcher";

    /**
     * Assigned only while still null, so registering again keeps the handler that existed before
     * the first registration instead of pointing at an earlier ErrorHandler.
     */
    private static Thread.UncaughtExceptionHandler defaultHandler;
    private static String myDeveloperMailAdress;
    private static String myMailSubject = "Error in Sample App";
    private static final String PASSED_ERROR_TEXT_ID = "Error Text";
    private static final String DEV_MAIL = "dev mail";
    private static final String TITLE_MAIL = "title mail";
    LinearLayout linear;
    LinearLayout linearInScro;
    ScrollView scroView;
    Button sendButton;
    TextView myTextView;
    private final Application mContext;

    public ErrorHandler(Application pContext) {
        mContext = pContext;
        if (defaultHandler == null) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
    }

    public static void enableEmailReports(final String developerMailAdress, final String mailSubject) {
        ErrorHandler.myDeveloperMailAdress = developerMailAdress;
        ErrorHandler.myMailSubject = mailSubject;
    }

    /**
     * Does not return normally; exit status 1 marks abnormal termination.
     */
    private void exit() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    // Starts the error-report activity when the test tools app is present, otherwise just kills the process.
    private void handleException(final String error) {
        Log.e(LOG_TAG, "isInstall()=" + isInstall());
        if (isInstall()) {
            // The crashing thread returns right after starting this thread, and this thread ends
            // the process once startActivity has been called.
            new Thread() {
                @Override
                public void run() {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    // Needed because mContext is an Application, not an Activity, and starting an
                    // activity from it requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(PASSED_ERROR_TEXT_ID, error);
                    intent.putExtra(DEV_MAIL, myDeveloperMailAdress);
                    intent.putExtra(TITLE_MAIL, myMailSubject);
                    // The intent has no component, so it resolves only through ACTION_VIEW plus
                    // this type string.
                    intent.setType(DEFINED_TYPE);

                    Log.e(LOG_TAG, "mContext.startActivity");
                    mContext.startActivity(intent);
                    exit();
                }
            }.start();
        } else {
            exit();
        }
    }

    // Checks whether the test tools package is installed on the device.
    private boolean isInstall() {
        boolean isInstall = false;
        // For this constant the null and empty checks below always pass.
        String pkgName = "com.lanbelia.testtools".trim();
        if (pkgName != null && !("").equals(pkgName)) {
            PackageInfo pkgInfo = null;
            try {
                // An absent package throws NameNotFoundException, which leaves pkgInfo null and
                // the result false.
                pkgInfo = mContext.getPackageManager().getPackageInfo(pkgName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (pkgInfo != null) {
                isInstall = true;
            }

        }
        return isInstall;
    }

    public static void registerNewErrorHandler(Application pContext) {
        Thread.setDefaultUncaughtExceptionHandler(new ErrorHandler(pContext));
    }

    /**
     * Writes the full printStackTrace output, including any chained causes, into an in-memory
     * buffer and returns it.
     */
    public static String throwableToString(Throwable e) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        String stacktrace = result.toString();
        printWriter.close();
        return stacktrace;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        Log.e(LOG_TAG, "A wild 'Uncaught exeption' appeares!");
        exception.printStackTrace();
        // mContext is final, so it is null only when null was passed to the constructor, and then
        // the crash goes to the saved previous handler.
        if (mContext != null) {
            Log.e(LOG_TAG, "exeption : " + throwableToString(exception));
            handleException(throwableToString(exception));
        } else {
            Log.e(LOG_TAG, "No current activity set -> error activity couldn't be started");
            defaultHandler.uncaughtException(thread, exception);
        }
    }
}
