/*
 * Shows one HTML document from the app's BT_Docs assets, chosen by the "idHtml" intent extra, as a
 * ViewPager of up to three web pages: the whole file, plus the elements with id "Translation" and
 * "Transliteration" cut out with Jsoup. The tab buttons, the pager and the underline views are
 * kept in step through currentTab and current_status_tabs. Views are built once in onCreate, while
 * onResume reloads the data and replaces the pager adapter each time the screen returns. The same
 * screen plays the document's audio from a bundled asset, a saved copy in the external Music
 * folder or a stream, with a 100 ms Handler loop moving the seek bar and a phone-state listener
 * pausing playback during calls. It can also save the audio to that folder and share the document
 * as plain text.
 */
package com.garvovel.yamahdi.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garvovel.yamahdi.R;
import com.garvovel.yamahdi.fragment.WebViewFragment;
import com.garvovel.yamahdi.info.GlobalValue;
import com.garvovel.yamahdi.object.HtmlScreenInfo;
import com.garvovel.yamahdi.object.MediaInfo;
import com.garvovel.yamahdi.utility.AssetUtil;
import com.garvovel.yamahdi.utility.DialogUtility;
import com.garvovel.yamahdi.utility.Utilities;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Acts as its own listener for clicks, player completion and seek bar drags. The player field mp
 * is shared by those callbacks, the phone-state listener and the progress runnable, and each of
 * them checks it or may find it null after release.
 */
public class HtmlViewPageActivity extends FragmentActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

    private RelativeLayout btnArabicTab, btnTranslationTab, btnTransliterationTab;
    private View viewSelectedArabic, viewSelectedTranslation, viewSelectedTransliteration;
    private TextView lblTitle;
    private ImageView imgDownload, imgShare, imgPlay, imgStart;
    private FragmentActivity self;
    private RelativeLayout layoutAudioBar;
    /**
     * Created on the main thread, so mUpdateTimeTask runs there and can touch the seek bar
     * directly.
     */
    private Handler mHandler = new Handler();
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    /**
     * While false, playSong loads and starts the asset; when true it would only reset the seek bar
     * and start the progress loop.
     */
    private boolean isshow = false;
    private Utilities utils;
    private MediaPlayer mp;
    private MediaInfo mediaInfo;
    private ArrayList<HtmlScreenInfo> listHtmlScreenInfo;
    private HtmlScreenInfo currentHtmlDetail;
    private String name;
    private String idHtml;
    private SeekBar seekBar;
    private List<String> listTab;
    private ViewPager viewPager;
    private HTMLFragmentAdapter pagerAdapter;
    /**
     * Set when a call rings or goes off-hook. An idle event resumes playback only when this is
     * set, so an idle event with no call before it starts nothing.
     */
    private boolean ringPhone = false;
    private PhoneStateListener phoneStateListener;

    /**
     * Index of the page in the pager, not a fixed tab: when only Transliteration exists it sits at
     * index 1.
     */
    private int currentTab = 0;
    /**
     * Full HTML of the current asset, loaded in initData; setListTab and the adapter's pages both
     * parse it to find the optional tabs.
     */
    private String htmlString = "";

    private WebViewFragment currentWebFragment;

    public float yPos;
    public String textContent;
    public String textImage;
    /**
     * Tells which optional tabs the document has, so a pager index can be mapped to a button;
     * TABS_WITH_ALL is also used when neither optional tab exists.
     */
    public static int TABS_WITH_TRANSLATION = 1;
    public static int TABS_WITH_TRANSLITERATION = 2;
    public static int TABS_WITH_ALL = 0;
    private int current_status_tabs = TABS_WITH_ALL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_html_details);
        self = this;
        initUI();
        initControl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume: the intent is read again and a new adapter is made, while
        // currentTab keeps its value so the same page is selected again.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released, pending progress ticks are removed so they cannot touch the
        // released player, and the call listener is unregistered by passing the same listener
        // object with LISTEN_NONE.
        killMediaPlayer();
        mHandler.removeCallbacks(mUpdateTimeTask);
        TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // On a FragmentPagerAdapter this returns the fragment already attached for that
            // position when there is one, so Back first walks the visible page's browsing history
            // before leaving the screen.
            WebViewFragment fragment = (WebViewFragment) viewPager.getAdapter().instantiateItem(viewPager, currentTab);
            if (fragment.wbvHtmlPage.canGoBack()) {
                fragment.wbvHtmlPage.goBack();
                return true;
            }
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    /**
     * An idle MediaPlayer is created up front; playSong later reuses it through reset.
     */
    private void initUI() {
        mp = new MediaPlayer();
        utils = new Utilities();
        layoutAudioBar = (RelativeLayout) findViewById(R.id.layoutAudioBar);
        lblTitle = (TextView) findViewById(R.id.lblTitleHtml);
        // Selection lets a title with marquee ellipsizing scroll, when the layout asks for
        // marquee.
        lblTitle.setSelected(true);
        imgDownload = (ImageView) findViewById(R.id.imgDownload);
        imgShare = (ImageView) findViewById(R.id.imgShare);
        seekBar = (SeekBar) findViewById(R.id.seekBar1);
        imgPlay = (ImageView) findViewById(R.id.imgPlay);
        imgStart = (ImageView) findViewById(R.id.imgStart);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        btnArabicTab = (RelativeLayout) findViewById(R.id.btnArabicTab);
        btnTranslationTab = (RelativeLayout) findViewById(R.id.btnTranslationTab);
        btnTransliterationTab = (RelativeLayout) findViewById(R.id.btnTransliterationTab);
        viewSelectedArabic = findViewById(R.id.viewSelectArabic);
        viewSelectedTranslation = findViewById(R.id.viewSelectTranslation);
        viewSelectedTransliteration = findViewById(R.id.viewSelectTransliteration);
        // The call listener is registered here, once per onCreate, and removed in onDestroy.
        checkCall();
    }

    private void initControl() {
        seekBar.setOnSeekBarChangeListener(this);
        imgPlay.setOnClickListener(this);
        imgStart.setOnClickListener(this);
        imgDownload.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        btnArabicTab.setOnClickListener(this);
        btnTranslationTab.setOnClickListener(this);
        btnTransliterationTab.setOnClickListener(this);
    }

    /**
     * Parses the whole document on each call and returns the element with that id including its
     * own tag, for example the full div with id "Translation". When no element has the id, the
     * no_data.html asset is returned instead.
     */
    private String getHTMLContentById(String content, String idDiv) {
        Document js = Jsoup.parse(content);
        Element item = js.getElementById(idDiv);
        if (item != null) {
            return item.outerHtml();
        } else {
            return AssetUtil.getString(self, "BT_Docs/no_data.html");
        }
    }

    /**
     * Parses the whole document on each call; true only when some element's id equals idDiv
     * exactly.
     */
    private boolean checkExistKey(String content, String idDiv) {
        Document js = Jsoup.parse(content);
        Element item = js.getElementById(idDiv);
        if (item != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Depends on currentHtmlDetail, so it can only be called after initData has picked the entry.
     */
    private String getHTMLString() {
        return AssetUtil.getString(self, "BT_Docs/" + currentHtmlDetail.getFileName());
    }

    /**
     * Extras that are absent leave idHtml and name at their earlier values. idHtml must match the
     * id of an entry in GlobalValue.listHtmlScreenInfo; the first match wins, and the lines after
     * the loop use that entry.
     */
    private void initData() {
        if (getIntent().hasExtra("idHtml")) {
            idHtml = getIntent().getStringExtra("idHtml");
        }
        if (getIntent().hasExtra("name")) {
            name = getIntent().getStringExtra("name");
        }
        listHtmlScreenInfo = GlobalValue.listHtmlScreenInfo;
        for (HtmlScreenInfo item : listHtmlScreenInfo) {
            if (item.getIdHtml().equals(idHtml)) {
                currentHtmlDetail = item;
                break;
            }
        }
        // The audio bar shows only for "yes" in any letter case, such as "YES"; any other value,
        // including an empty one, hides it.
        if (currentHtmlDetail.getIsVisible().equalsIgnoreCase("yes")) {
            layoutAudioBar.setVisibility(View.VISIBLE);
        } else {
            layoutAudioBar.setVisibility(View.GONE);
        }
        // Must come before createViewPage, since both the tab list and the pages read htmlString.
        htmlString = getHTMLString();
        lblTitle.setText(name);
        createViewPage();
    }

    /**
     * Arabic is always first, then Translation and then Transliteration for the ones present. For
     * example, a document with only a Transliteration element gives ["Arabic", "Transliteration"]
     * and TABS_WITH_TRANSLITERATION, so that tab lives at index 1.
     */
    private void setListTab() {
        // The list is reused across resumes; clearing it keeps tabs from piling up each time
        // onResume runs.
        if (listTab == null) {
            listTab = new ArrayList<String>();
        } else {
            listTab.clear();
        }
        listTab.add("Arabic");
        boolean hasTab2 = checkExistKey(htmlString, "Translation");
        boolean hasTab3 = checkExistKey(htmlString, "Transliteration");
        if (hasTab2 && hasTab3) {
            listTab.add("Translation");
            listTab.add("Transliteration");
            btnTranslationTab.setVisibility(View.VISIBLE);
            btnTransliterationTab.setVisibility(View.VISIBLE);
            current_status_tabs = TABS_WITH_ALL;
        } else if (hasTab2) {
            listTab.add("Translation");
            btnTranslationTab.setVisibility(View.VISIBLE);
            btnTransliterationTab.setVisibility(View.GONE);
            current_status_tabs = TABS_WITH_TRANSLATION;
        } else if (hasTab3) {
            listTab.add("Transliteration");
            btnTranslationTab.setVisibility(View.GONE);
            btnTransliterationTab.setVisibility(View.VISIBLE);
            current_status_tabs = TABS_WITH_TRANSLITERATION;
        } else {
            // With neither element the pager has one page and only the Arabic button is visible,
            // so the fallback status never maps an index.
            btnTranslationTab.setVisibility(View.GONE);
            btnTransliterationTab.setVisibility(View.GONE);
            current_status_tabs = TABS_WITH_ALL;
        }
    }

    /**
     * setListTab must run first, because the new adapter's page count and titles come from
     * listTab.
     */
    private void createViewPage() {
        setListTab();
        pagerAdapter = new HTMLFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                updateSelectedTab(currentTab, current_status_tabs);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Do nothing
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Do nothing
            }
        });

        // The underline is also set directly, so it is right even if no page-change callback fires
        // for this selection.
        viewPager.setCurrentItem(currentTab);
        updateSelectedTab(currentTab, current_status_tabs);
    }

    /**
     * Index 0 is always Arabic. Index 1 is Transliteration only under TABS_WITH_TRANSLITERATION
     * and Translation otherwise; index 2 is Transliteration. Any other index falls back to the
     * Arabic underline.
     */
    private void updateSelectedTab(int position, int tab_status) {
        switch (position) {
            case 0:
                viewSelectedArabic.setVisibility(View.VISIBLE);
                viewSelectedTranslation.setVisibility(View.GONE);
                viewSelectedTransliteration.setVisibility(View.GONE);
                break;
            case 1:
                if (tab_status == TABS_WITH_TRANSLITERATION) {
                    viewSelectedArabic.setVisibility(View.GONE);
                    viewSelectedTranslation.setVisibility(View.GONE);
                    viewSelectedTransliteration.setVisibility(View.VISIBLE);
                } else {
                    viewSelectedArabic.setVisibility(View.GONE);
                    viewSelectedTranslation.setVisibility(View.VISIBLE);
                    viewSelectedTransliteration.setVisibility(View.GONE);
                }
                break;
            case 2:
                viewSelectedArabic.setVisibility(View.GONE);
                viewSelectedTranslation.setVisibility(View.GONE);
                viewSelectedTransliteration.setVisibility(View.VISIBLE);
                break;
            default:
                viewSelectedArabic.setVisibility(View.VISIBLE);
                viewSelectedTranslation.setVisibility(View.GONE);
                viewSelectedTransliteration.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
            mp = null;
        }
        mHandler.removeCallbacks(mUpdateTimeTask);
        finish();
    }

    /**
     * Tab buttons set currentTab, then the underline, then the page, so the three stay in step.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgShare:
                onClickShare();
                break;
            case R.id.imgStart:
                onClickMedia();
                break;
            case R.id.imgDownload:
                onClickDownload();
                break;
            case R.id.imgPlay:
                onClickAudio();
                break;
            case R.id.btnArabicTab:
                currentTab = 0;
                updateSelectedTab(currentTab, current_status_tabs);
                viewPager.setCurrentItem(currentTab);
                break;
            case R.id.btnTranslationTab:
                currentTab = 1;
                updateSelectedTab(currentTab, current_status_tabs);
                viewPager.setCurrentItem(currentTab);
                break;
            case R.id.btnTransliterationTab:
                // Maps the button to its page: with Arabic and Transliteration only, it is index
                // 1; with all three tabs, index 2.
                currentTab = current_status_tabs == TABS_WITH_TRANSLITERATION ? 1 : 2;
                updateSelectedTab(currentTab, current_status_tabs);
                viewPager.setCurrentItem(currentTab);
                break;
        }
    }

    /**
     * Toggles between pause and resume and swaps the icon to match; nothing happens while there is
     * no player.
     */
    private void onClickAudio() {
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.pause();
                imgPlay.setImageResource(R.drawable.img_btn_play);
            } else {
                mp.start();
                imgPlay.setImageResource(R.drawable.img_btn_pause);
            }
        }
    }

    /**
     * Bundled audio takes priority over online audio, and an empty string means none. Both getters
     * must return non-null values, since equals is called on them.
     */
    private void onClickMedia() {
        if (!currentHtmlDetail.getLocalAudio().equals("")) {
            mediaInfo = new MediaInfo();
            mediaInfo.setNameMusic(currentHtmlDetail.getLocalAudio());
            playSong(mediaInfo);
            imgStart.setVisibility(View.GONE);
            imgPlay.setVisibility(View.VISIBLE);
            imgPlay.setImageResource(R.drawable.img_btn_pause);
        } else if (!currentHtmlDetail.getOnlineAudio().equals("")) {
            try {
                String path = Environment.getExternalStorageDirectory() + "/Music/";
                int slashIndex = currentHtmlDetail.getOnlineAudio().lastIndexOf("/");
                File f = new File(path, currentHtmlDetail.getOnlineAudio().substring(slashIndex, currentHtmlDetail.getOnlineAudio().length()));
                // A copy saved earlier by a download is played in place of streaming.
                if (f.exists()) {
                    DialogUtility.alert(self, R.string.alert_play_in_sdcard);
                    playAudio(path + currentHtmlDetail.getOnlineAudio().substring(slashIndex, currentHtmlDetail.getOnlineAudio().length()));
                } else {
                    DialogUtility.alert(self, R.string.alert_play_online);
                    playAudio(currentHtmlDetail.getOnlineAudio());
                }
                imgStart.setVisibility(View.GONE);
                imgPlay.setVisibility(View.VISIBLE);
                imgPlay.setImageResource(R.drawable.img_btn_pause);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DialogUtility.alert(self, R.string.alert_no_audio);
        }
    }

    /**
     * Pauses on a ringing or off-hook state and records that in ringPhone. For example: ringing
     * pauses and sets the flag, then idle starts the player and clears the flag. At idle, any
     * existing player that is not playing is started, including one the user had paused before the
     * call.
     */
    private void checkCall() {
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    if (mp != null) {
                        if (mp.isPlaying()) {
                            mp.pause();
                        }
                    }
                    // phone ringing
                    ringPhone = true;
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    // phone idle
                    if (ringPhone) {
                        if (mp != null) {
                            if (!mp.isPlaying()) {
                                mp.start();
                            }
                        }
                        ringPhone = false;
                    }
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    // phone not idle
                    if (mp != null) {
                        if (mp.isPlaying()) {
                            mp.pause();
                        }
                    }
                    ringPhone = true;
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        final TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Copies the asset named selectedFile into the external Music folder in 1 KB chunks, deleting
     * an older copy first. It returns false when an IOException occurs and true otherwise. It is
     * static and uses only the given context, so it runs on the caller's thread.
     */
    public static boolean storeMusictoSDcard(Context context, String selectedFile) {
        boolean success = true;
        File file = new File(Environment.getExternalStorageDirectory(), "/Music/");
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(Environment.getExternalStorageDirectory(), "/Music/" + selectedFile);
        if (file2.exists()) {
            file2.delete();
        }
        AssetManager assetManager = context.getAssets();
        try {
            InputStream in = assetManager.open(selectedFile);
            OutputStream out = new FileOutputStream(file2);
            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at the end of the stream; the "> 0" test stops on that and on a
            // zero-length read.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            Toast.makeText(context, "Download Success " + selectedFile + " in SdCard", Toast.LENGTH_LONG).show();
            out.close();
            in.close();
        } catch (IOException ioe) {
            success = false;
        }
        return success;
    }

    /**
     * Uses the same priority as onClickMedia. A bundled asset is copied at once on the calling
     * thread, while online audio is fetched in the background by DownloadFileAsync. A file that
     * already exists only triggers an alert.
     */
    private void onClickDownload() {
        if (!currentHtmlDetail.getLocalAudio().equals("")) {
            File file = new File(Environment.getExternalStorageDirectory(), "/Music/");
            if (!file.exists()) {
                file.mkdirs();
            }
            String path = Environment.getExternalStorageDirectory() + "/Music";
            File f = new File(path + "/", currentHtmlDetail.getLocalAudio());
            if (!f.exists()) {
                mediaInfo = new MediaInfo();
                mediaInfo.setNameMusic(currentHtmlDetail.getLocalAudio());
                storeMusictoSDcard(self, currentHtmlDetail.getLocalAudio());
            } else {
                DialogUtility.alert(self, "This audio was saved on SDcard !");
            }
        } else if (!currentHtmlDetail.getOnlineAudio().equals("")) {
            File file = new File(Environment.getExternalStorageDirectory(), "/Music/");
            if (!file.exists()) {
                file.mkdirs();
            }
            String path = Environment.getExternalStorageDirectory() + "/Music";
            int slashIndex = currentHtmlDetail.getOnlineAudio().lastIndexOf("/");
            // As in onClickMedia, the name keeps its leading slash, and File resolves it inside
            // Music.
            String fileName = currentHtmlDetail.getOnlineAudio().substring(slashIndex, currentHtmlDetail.getOnlineAudio().length());
            File f = new File(path + "/", fileName);
            if (!f.exists()) {
                try {
                    new DownloadFileAsync().execute(currentHtmlDetail.getOnlineAudio());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                DialogUtility.alert(self, "This audio was saved on SDcard !");
            }
        } else {
            DialogUtility.alert(self, R.string.alert_no_audio);
        }
    }

    /**
     * Reuses the existing player through reset, or makes a new one when it was released. The asset
     * is opened with openFd, which needs the asset stored uncompressed; otherwise it throws a
     * FileNotFoundException, which the IOException catch below handles.
     */
    public void playSong(MediaInfo mediaInfo) {
        try {
            if (mp != null) {
                mp.reset();
            } else {
                mp = new MediaPlayer();
            }
            if (!isshow) {
                mp.reset();
                mp.setOnCompletionListener(this);
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                AssetFileDescriptor afd = getAssets().openFd(mediaInfo.getNameMusic());
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // The descriptor may be closed as soon as setDataSource returns, as the player
                // keeps its own reference.
                afd.close();
                // A synchronous prepare, which is fine for a local asset; streams use prepareAsync
                // in playAudio.
                mp.prepare();
                mp.start();
            }
            // Updating progress bar
            seekBar.setProgress(0);
            // The seek bar works on a 0 to 100 scale, matching the value utils computes in the
            // progress runnable.
            seekBar.setMax(100);

            updateProgressBar();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any previous player is released first. Only spaces are escaped in the URL. The source is
     * prepared in the background, and playback starts once it is ready; until then the play
     * button is disabled, as the player can neither start nor pause yet.
     */
    private void playAudio(String url) throws Exception {
        killMediaPlayer();
        String newurl = url.replace(" ", "%20");
        Log.d("aaaaaaaaaaaa", "aaaaaaaaaaaaa " + newurl);
        mp = new MediaPlayer();
        mp.setDataSource(newurl);
        // Start and seek bar updates wait until the stream is ready; the play button is enabled
        // again only at that point.
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                imgPlay.setEnabled(true);
                player.start();
                updateProgressBar();
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                DialogUtility.alert(self, "This audio could not be played !");
                // Returning true marks the error as handled, so the player does not go on to
                // report completion.
                return true;
            }
        });
        imgPlay.setEnabled(false);
        mp.prepareAsync();
        seekBar.setProgress(0);
        seekBar.setMax(100);
    }

    /**
     * Setting mp to null after release makes every later null check skip the dead player; a null
     * player is left alone.
     */
    private void killMediaPlayer() {
        if (mp != null) {
            try {
                mp.release();
                mp = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The asset is read again and parsed. Each img tag's HTML is replaced by its alt text, so an
     * image with alt="logo" becomes "logo". Title and style blocks are then removed from the
     * serialized document, and Html.fromHtml turns what remains into plain text.
     */
    private void onClickShare() {
        String htmlContent = AssetUtil.getString(self, "BT_Docs/" + currentHtmlDetail.getFileName());
        Document doc = Jsoup.parse(htmlContent);
        Elements imgs = doc.select("img");
        Elements style = doc.select("style");
        htmlContent = doc.toString();
        for (Element image : imgs) {
            String imageTag = image.toString();
            String altString = image.attr("alt");
            htmlContent = htmlContent.replace(imageTag, altString);
        }
        Elements title = doc.select("title");
        for (Element t : title) {
            String titleTag = t.toString();
            htmlContent = htmlContent.replace(titleTag, "");
        }
        for (Element s : style) {
            String styleTag = s.toString();
            htmlContent = htmlContent.replace(styleTag, "");
        }

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Concatenating with "" turns the Spanned result into a plain String, so no styling
        // travels with the intent.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "" + Html.fromHtml(htmlContent));
        startActivity(Intent.createChooser(shareIntent, "Share via..."));
    }

    /**
     * Shows a non-cancelable progress dialog, streams the URL into the Music folder in the
     * background and publishes whole percentages. The result is null on success and an error text
     * on failure. Its Cancel button stops the task, deletes the partial file and closes the
     * dialog.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        Dialog dialog;
        TextView tvLoading, tvPer;
        ProgressBar progressBar;
        Button btnCancel;
        String fileName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(self);
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progressdialog);
            tvLoading = (TextView) dialog.findViewById(R.id.tv1);
            tvPer = (TextView) dialog.findViewById(R.id.tvper);
            progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar1);
            btnCancel = (Button) dialog.findViewById(R.id.btncancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // cancel(true) interrupts the worker thread; the partial file named by
                    // fileName is then removed.
                    DownloadFileAsync.this.cancel(true);
                    File f = new File(Environment.getExternalStorageDirectory() + "/Music/" + fileName);
                    if (f.exists()) {
                        f.delete();
                        Log.e("download file", "download file : Delete success");
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                // Only spaces are escaped, as in playAudio.
                String newurl = f_url[0].replace(" ", "%20");
                URL url = new URL(newurl);
                int slashIndex = url.toString().lastIndexOf("/");
                // Keeps the leading slash, so the target path below has a double slash, which the
                // file system treats as one.
                fileName = url.toString().substring(slashIndex, url.toString().length());
                URLConnection connection = url.openConnection();
                connection.connect();

                // The length comes from this connection, while the bytes are read through a second
                // connection opened by openStream.
                int lengthOfFile = connection.getContentLength();

                input = new BufferedInputStream(url.openStream(), 8192);

                // The Music folder is created by onClickDownload before this task is started.
                output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Music/" + fileName);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percentage so far: 512000 of 1024000 bytes gives 50. getContentLength()
                    // returns -1 when the server sends no length, and no progress is shown then.
                    if (lengthOfFile > 0) {
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    }
                    output.write(data, 0, count);
                }

                // Remaining bytes are flushed before the streams are closed on success.
                output.flush();

                output.close();
                input.close();
            } catch (Exception e) {
                // The streams are closed and the partial file is removed, so a later tap downloads
                // again.
                e.printStackTrace();
                try {
                    if (output != null) {
                        new File(Environment.getExternalStorageDirectory() + "/Music/" + fileName).delete();
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
                // A non-null result tells onPostExecute that the download failed.
                return e.toString();
            }
            return null;
        }

        /**
         * Runs on the UI thread with the integer text from doInBackground, e.g. "50" sets the bar
         * to 50 and both labels to "50 %".
         */
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            Log.d("ANDRO_ASYNC", progress[0]);
            progressBar.setProgress(Integer.parseInt(progress[0]));
            tvLoading.setText("Loading...  " + progress[0] + " %");
            tvPer.setText(progress[0] + " %");
        }

        /**
         * error is null when the download succeeded.
         */
        @Override
        protected void onPostExecute(String error) {
            // The dialog is closed on both outcomes; after a cancel, AsyncTask does not call this
            // method.
            dialog.dismiss();
            if (error != null) {
                DialogUtility.alert(self, "This audio could not be saved !");
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.start();
    }

    /**
     * Schedules the first tick in 100 ms; each tick schedules the next. The seek handler removes
     * pending ticks before calling this, so only one chain runs.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Ends the chain once mp is null, so releasing the player stops updates at the next tick. If a
     * player call throws, the exception is logged and no new tick is scheduled.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        boolean isKilled = false;

        @Override
        public void run() {
            if (isKilled || mp == null)
                return;
            try {
                long totalDuration = mp.getDuration();
                long currentDuration = mp.getCurrentPosition();
                // updating progress bar
                int progress = utils.getProgressPercentage(currentDuration, totalDuration);
                seekBar.setProgress(progress);
                // Running this thread after 100 milliseconds
                mHandler.postDelayed(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * Stops updates so the loop does not move the thumb while the user drags it.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * Converts the thumb's 0 to 100 position back to milliseconds through utils, seeks there and
     * restarts the update loop. It needs a non-null player.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);

        int totalDuration = mp.getDuration();
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

        mp.seekTo(currentPosition);
        // update timer progress again
        updateProgressBar();
    }

    public class WebAppInterface {
        Context mContext;

        public WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returning false leaves the touch event unconsumed, so other handlers still receive it.
     */
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    class HTMLFragmentAdapter extends FragmentPagerAdapter {
        public HTMLFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    currentWebFragment = WebViewFragment.getNewInstance("file:///android_asset/BT_Docs/" + currentHtmlDetail.getFileName(), true);
                    break;
                case 1:
                    // Index 1 is Translation when that element exists and Transliteration
                    // otherwise, matching the order in setListTab.
                    if (checkExistKey(htmlString, "Translation"))
                        currentWebFragment = WebViewFragment.getNewInstance(getHTMLContentById(htmlString, "Translation"), false);
                    else
                        currentWebFragment = WebViewFragment.getNewInstance(getHTMLContentById(htmlString, "Transliteration"), false);
                    break;
                case 2:
                    currentWebFragment = WebViewFragment.getNewInstance(getHTMLContentById(htmlString, "Transliteration"), false);
                    break;
                default:
                    currentWebFragment = WebViewFragment.getNewInstance("file:///android_asset/BT_Docs/" + currentHtmlDetail.getFileName(), true);
                    break;
            }
            return currentWebFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles and count follow listTab, so setListTab must run before this adapter is
            // attached.
            return listTab.get(position);
        }

        @Override
        public int getCount() {
            return listTab.size();
        }
    }
}
