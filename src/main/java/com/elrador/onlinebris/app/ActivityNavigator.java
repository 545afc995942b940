/*
 * Wraps one Context to start activities with different Intent flags, swap fragments into a
 * container with animations and a back stack entry, and show the favourite form sheet. Most paths
 * cast the stored context to AppCompatActivity, so it must be one. The start and replace methods
 * print and swallow any exception, which leaves navigation undone. openAndFinish, openAfterResult
 * and the favourite dialogs let failures reach the caller.
 */
package com.elrador.onlinebris.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.favorite.ui.FavoriteFormSheet;

import com.elrador.onlinebris.R;

public class ActivityNavigator {
    /**
     * Used for every Intent; finish(), the fragment managers and startActivityForResult reach it
     * through a cast to AppCompatActivity.
     */
    private Context context;
    /**
     * Each start or open call overwrites it with the Intent it builds.
     */
    private Intent lastIntent;

    public ActivityNavigator(Context context) {
        this.context = context;
    }

    /**
     * Uses its own context argument rather than the field; nothing is caught here, so a
     * non-AppCompatActivity argument throws ClassCastException.
     */
    public void showFavoriteDialog(Context context, Bundle extras) {
        FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        FavoriteFormSheet favTransactionSheet = new FavoriteFormSheet();
        favTransactionSheet.setArguments(extras);
        favTransactionSheet.show(fragmentManager, "Tambah Favorit");
    }

    public void replaceFragment(Fragment fragmentReplace, Bundle extras, int holder) {
        try {
            FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
            // Arguments are attached before the transaction commits, because setArguments throws
            // once the fragment is added and its state is saved.
            fragmentReplace.setArguments(extras);
            // The first pair animates this replacement; pop_enter and pop_exit play when the back
            // stack later reverses it.
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
            transaction.replace(holder, fragmentReplace);
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void replaceFragmentWithTag(Fragment fragmentReplace, Bundle extras, int holder, String tag) {
        try {
            FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
            fragmentReplace.setArguments(extras);
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
            transaction.replace(holder, fragmentReplace);
            // The tag names the back stack entry, so popBackStack(tag, ...) can later return to or
            // past exactly this state.
            transaction.addToBackStack(tag);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showFavoriteDialogWithListener(Fragment fragment, Bundle extras, FavoriteFormSheet.FavoriteSaveListener listener) {
        // Uses the manager that hosts the given fragment; the listener is set before show.
        FragmentManager fragmentManager = fragment.getFragmentManager();
        FavoriteFormSheet favTransactionSheet = new FavoriteFormSheet();
        favTransactionSheet.setFavoriteSaveListener(listener);
        favTransactionSheet.setArguments(extras);
        favTransactionSheet.show(fragmentManager, "Tambah Favorit");
    }

    public void startActivity(Class<?> cls) {
        try {
            lastIntent = new Intent(context, cls);
            context.startActivity(lastIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startActivityWithExtras(Class<?> cls, Bundle extras) {
        try {
            lastIntent = new Intent(context, cls);
            lastIntent.putExtras(extras);
            context.startActivity(lastIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startActivityClearTaskAndFinish(Class<?> cls) {
        try {
            lastIntent = new Intent(context, cls);
            // CLEAR_TASK with NEW_TASK makes cls the root of a fresh task and clears the existing
            // activities; finish() also ends this one directly.
            lastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(lastIntent);
            ((AppCompatActivity) context).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startActivityWithExtrasClearTaskAndFinish(Class<?> cls, Bundle extras) {
        try {
            lastIntent = new Intent(context, cls);
            lastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            lastIntent.putExtras(extras);
            context.startActivity(lastIntent);
            ((AppCompatActivity) context).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startActivityClearTop(Class<?> cls) {
        try {
            lastIntent = new Intent(context, cls);
            // If cls is already in the task, the activities above it are closed instead of another
            // copy being stacked on top.
            lastIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(lastIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startActivityClearTopWithExtras(Class<?> cls, Bundle extras) {
        try {
            lastIntent = new Intent(context, cls);
            lastIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            lastIntent.putExtras(extras);
            context.startActivity(lastIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startActivityNewTaskClearTopAndFinish(Class<?> cls, Bundle extras) {
        try {
            lastIntent = new Intent(context, cls);
            // Adds NEW_TASK to the CLEAR_TOP behaviour, then finishes the current activity.
            lastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            lastIntent.putExtras(extras);
            context.startActivity(lastIntent);
            ((AppCompatActivity) context).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void navigateTo(Class<?> cls, Bundle extras) {
        startActivityWithExtras(cls, extras);
    }

    public void open(Class<?> cls, Bundle extras) {
        startActivityWithExtras(cls, extras);
    }

    public void openAndFinish(Class<?> cls, Bundle extras) {
        // finish() runs even when the start above failed and was swallowed, and it sits outside
        // any try, so a bad context throws here.
        startActivityWithExtras(cls, extras);
        ((AppCompatActivity) context).finish();
    }

    /** Starts cls for a result, with request code 0. */
    public void openAfterResult(Class<?> cls, Bundle extras) {
        // Unlike the other start methods, nothing is caught, so a failed start or a
        // non-AppCompatActivity context throws to the caller.
        lastIntent = new Intent(context, cls);
        lastIntent.putExtras(extras);
        ((AppCompatActivity) context).startActivityForResult(lastIntent, 0);
    }

    public void openFavoriteForm(Fragment fragment, Bundle extras, FavoriteFormSheet.FavoriteSaveListener listener) {
        showFavoriteDialogWithListener(fragment, extras, listener);
    }

    /**
     * Overload of the one-argument version above that also carries extras, by way of
     * startActivityWithExtrasClearTaskAndFinish.
     */
    public void startActivityClearTaskAndFinish(Class<?> cls, Bundle extras) {
        startActivityWithExtrasClearTaskAndFinish(cls, extras);
    }

}
