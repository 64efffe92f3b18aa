/*
 * Wraps the private "settings" preferences file as typed getters and setters for the last edited
 * monogram, the welcome and guide flags, retry counters and the last edit mode. Every setter
 * commits with apply(), so the disk write is asynchronous, but later reads through the same
 * preferences see the value at once. loadMonogram and saveMonogram use the same five keys, so a
 * saved monogram comes back field for field.
 */
package com.syvelor.easymonogram;

import android.content.Context;
import android.content.SharedPreferences;

class AppSettings
{
    private SharedPreferences prefs;

    public AppSettings(Context context)
    {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // all stored settings are wiped while the debug flag is set
        if (DebugFlags.clearSettings)
            prefs.edit().clear().apply();
    }

    public Monogram loadMonogram()
    {
        // Missing keys yield index 0 and empty text, so a first launch starts from the first frame
        // and font choices.
        Monogram monogram = new Monogram();
        // The keys are kept as they are so saved values still load.
        monogram.frameTypeIndex = prefs.getInt("last_monogram_frame_type", 0);
        monogram.frameColorIndex = prefs.getInt("last_monogram_frame_color", 0);
        monogram.fontTypeIndex = prefs.getInt("last_monogram_font_type", 0);
        monogram.fontColorIndex = prefs.getInt("last_monogram_font_color", 0);
        monogram.text = prefs.getString("last_monogram_text", "");
        return monogram;
    }

    public void setEasyAlarmTry(int count)
    {
        prefs.edit().putInt("apps_easy_alarm_try", count).apply();
    }

    public void saveMonogram(Monogram monogram)
    {
        // All five fields go through one editor and one apply, so they are stored together rather
        // than one by one.
        prefs.edit().putInt("last_monogram_frame_type", monogram.frameTypeIndex).putInt("last_monogram_frame_color", monogram.frameColorIndex).
                putInt("last_monogram_font_type", monogram.fontTypeIndex).putInt("last_monogram_font_color", monogram.fontColorIndex).
                putString("last_monogram_text", monogram.text).apply();
    }

    public void setWelcomeShown(boolean visible)
    {
        prefs.edit().putBoolean("welcome_shown", visible).apply();
    }

    /**
     * Stays 0 until setEasyAlarmTry stores a count; the caller decides how the count advances.
     */
    public int getEasyAlarmTry()
    {
        return prefs.getInt("apps_easy_alarm_try", 0);
    }

    public void setBuyFullVersionTry(int count)
    {
        prefs.edit().putInt("buy_full_version_try", count).apply();
    }

    public void setWallpapersGuideShown(boolean visible)
    {
        prefs.edit().putBoolean("wallpapers_guide_shown", visible).apply();
    }

    public int getBuyFullVersionTry()
    {
        return prefs.getInt("buy_full_version_try", 0);
    }

    /**
     * The caller supplies the fallback, so the default is set at each call site rather than here.
     */
    public int getOpenEditMonogramCount(int defaultValue)
    {
        return prefs.getInt("open_edit_monogram_count", defaultValue);
    }

    public void setEditGuideShown(boolean visible)
    {
        prefs.edit().putBoolean("edit_guide_shown", visible).apply();
    }

    public void setOpenEditMonogramCount(int count)
    {
        prefs.edit().putInt("open_edit_monogram_count", count).apply();
    }

    /**
     * False until setWelcomeShown(true) is called; the wallpapers and edit guide flags follow the
     * same pattern with their own keys.
     */
    public boolean isWelcomeShown()
    {
        return prefs.getBoolean("welcome_shown", false);
    }

    public int getLastEditMode(int defaultValue)
    {
        return prefs.getInt("last_edit_mode", defaultValue);
    }

    public boolean isWallpapersGuideShown()
    {
        return prefs.getBoolean("wallpapers_guide_shown", false);
    }

    public void setLastEditMode(int mode)
    {
        prefs.edit().putInt("last_edit_mode", mode).apply();
    }

    public boolean isEditGuideShown()
    {
        return prefs.getBoolean("edit_guide_shown", false);
    }
}
