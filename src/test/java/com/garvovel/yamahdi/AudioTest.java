/*
 * Drives HtmlViewPageActivity's audio bar under Robolectric. It covers play, pause, seek and loop
 * of bundled audio, streaming online audio or playing a saved copy, pausing for calls, and
 * downloading to the Music folder. Each test serves a WAV file from a local HTTP server whose
 * handler sends half the bytes and then blocks on gate, so a download can be caught midway. The
 * private fields currentHtmlDetail and mp are read by reflection, so renaming them in the activity
 * breaks these tests.
 */
package com.garvovel.yamahdi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garvovel.yamahdi.activity.HtmlViewPageActivity;
import com.garvovel.yamahdi.activity.SubMenuScreenActivity;
import com.garvovel.yamahdi.object.HtmlScreenInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

	/**
	 * The folder where the activity is expected to save downloaded audio and look for saved
	 * copies.
	 */
	private final File music = new File(Environment.getExternalStorageDirectory(), "Music");
	private HttpServer server;
	private String url;
	private byte[] audio;
	/** The server sends the first half of the audio, then waits for this gate. */
	private final CountDownLatch gate = new CountDownLatch(1);

	@Before
	public void serveAudio() throws Exception {
		// Every data source reports a 10000 ms duration and prepares with no delay, unless a test
		// installs another provider.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		audio = Files.readAllBytes(Paths.get("stubs/eating.wav"));
		// Port 0 takes any free port, and url is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A cached pool keeps a handler blocked on gate from holding up later requests.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/eating.wav", exchange -> {
			// The full length is announced up front so the client can compute a percentage; half
			// the bytes then reads as 50 %.
			exchange.sendResponseHeaders(200, audio.length);
			OutputStream out = exchange.getResponseBody();
			out.write(audio, 0, audio.length / 2);
			out.flush();
			try {
				gate.await();
			} catch (InterruptedException e) {
				// An interruption ends the exchange without sending the second half.
				return;
			}
			out.write(audio, audio.length / 2, audio.length - audio.length / 2);
			out.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/eating.wav";
	}

	@After
	public void stopServer() {
		// Opens the gate first so any handler still waiting can finish, then stops the server with
		// no grace delay.
		gate.countDown();
		server.stop(0);
	}

	/** The page with online audio, its URL pointed at this test's server. */
	private HtmlViewPageActivity openOnlinePage() {
		HtmlViewPageActivity page = Screens.openHomeRow(0, 2, HtmlViewPageActivity.class);
		((HtmlScreenInfo) ReflectionHelpers.getField(page, "currentHtmlDetail")).setOnlineAudio(url);
		return page;
	}

	private static MediaPlayer player(HtmlViewPageActivity page) {
		return ReflectionHelpers.getField(page, "mp");
	}

	private static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void click(HtmlViewPageActivity page, int id) {
		page.findViewById(id).performClick();
		Screens.idle();
	}

	private static void idleFor(int millis) {
		// Advances the main looper's clock and runs everything posted with delays that fall due in
		// that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void audioBarShowsOnlyWhenVisibleIsYesInAnyCase() {
		HtmlViewPageActivity online = Screens.openHomeRow(0, 2, HtmlViewPageActivity.class);
		// Row 0, 2 shows the audio bar, while the first page under row 0, 1 hides it, following
		// their data entries.
		assertEquals(View.VISIBLE, online.findViewById(R.id.layoutAudioBar).getVisibility());
		SubMenuScreenActivity travel = Screens.openHomeRow(0, 1, SubMenuScreenActivity.class);
		Screens.click(travel.getListView(), 0);
		HtmlViewPageActivity hidden = Screens.next(travel, HtmlViewPageActivity.class);
		assertEquals(View.GONE, hidden.findViewById(R.id.layoutAudioBar).getVisibility());
	}

	@Test
	public void bundledAudioPlaysPausesSeeksAndLoops() {
		HtmlViewPageActivity page = Screens.openHomeRow(0, 0, HtmlViewPageActivity.class);
		click(page, R.id.imgStart);
		MediaPlayer mp = player(page);
		assertTrue(mp.isPlaying());
		ImageView imgPlay = (ImageView) page.findViewById(R.id.imgPlay);
		assertEquals(View.VISIBLE, imgPlay.getVisibility());
		assertEquals(R.drawable.img_btn_pause, shadowOf(imgPlay.getDrawable()).getCreatedFromResId());
		SeekBar seekBar = (SeekBar) page.findViewById(R.id.seekBar1);
		idleFor(5000);
		// With a 10000 ms duration, 5000 ms of play puts the bar at 50, so progress is a
		// percentage of the duration.
		assertEquals(50, seekBar.getProgress());

		click(page, R.id.imgPlay);
		assertFalse(mp.isPlaying());
		assertEquals(R.drawable.img_btn_play, shadowOf(imgPlay.getDrawable()).getCreatedFromResId());
		click(page, R.id.imgPlay);
		assertTrue(mp.isPlaying());

		seekBar.setProgress(80);
		// setProgress alone does not seek. The test calls the stop-tracking callback as the end of
		// a drag would, and 80 % of 10000 ms gives 8000.
		page.onStopTrackingTouch(seekBar);
		Screens.idle();
		assertEquals(8000, mp.getCurrentPosition());
		// Another 3000 ms runs past the 10000 ms end. Playback loops, so it is still playing at
		// about 1000 ms, which is below 2000.
		idleFor(3000);
		assertTrue(mp.isPlaying());
		assertTrue(mp.getCurrentPosition() < 2000);
	}

	@Test
	public void destroyReleasesThePlayer() {
		HtmlViewPageActivity first = Screens.openHomeRow(0, 0, HtmlViewPageActivity.class);
		// A separate controller is built from the same intent so the test can recreate the
		// activity, which destroys the old instance.
		ActivityController<HtmlViewPageActivity> controller = Robolectric.buildActivity(HtmlViewPageActivity.class, first.getIntent()).setup();
		click(controller.get(), R.id.imgStart);
		MediaPlayer mp = player(controller.get());
		controller.recreate();
		// END is the state after release, so the activity's teardown must release mp.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
	}

	@Test
	public void onlineAudioPlaysSavedCopyElseStreams() throws Exception {
		// A 1000 ms preparation delay shows that streaming begins only once asynchronous
		// preparation finishes.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 1000));
		HtmlViewPageActivity page = openOnlinePage();
		click(page, R.id.imgStart);
		assertEquals(page.getString(R.string.alert_play_online), alert());
		assertEquals(DataSource.toDataSource(url), shadowOf(player(page)).getDataSource());
		assertFalse(player(page).isPlaying());
		idleFor(1000);
		assertTrue(player(page).isPlaying());

		// Writing the file into the Music folder makes the next open of the page prefer the saved
		// copy.
		music.mkdirs();
		Files.write(new File(music, "eating.wav").toPath(), audio);
		page = openOnlinePage();
		click(page, R.id.imgStart);
		assertEquals(page.getString(R.string.alert_play_in_sdcard), alert());
		// The expected path joins the folder and the file name with two slashes, matching the
		// string the activity builds.
		assertEquals(DataSource.toDataSource(music + "//eating.wav"), shadowOf(player(page)).getDataSource());
	}

	@Test
	public void pageWithoutAudioAlerts() {
		// Row 1, 0 opens a page with no audio, and both play and download answer with the same
		// alert.
		HtmlViewPageActivity page = Screens.openHomeRow(1, 0, HtmlViewPageActivity.class);
		click(page, R.id.imgStart);
		assertEquals(page.getString(R.string.alert_no_audio), alert());
		// Dismissing first proves that the download click shows a fresh dialog rather than leaving
		// the old one open.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		click(page, R.id.imgDownload);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(page.getString(R.string.alert_no_audio), alert());
	}

	@Test
	public void callPausesAndIdleResumes() {
		HtmlViewPageActivity page = Screens.openHomeRow(0, 0, HtmlViewPageActivity.class);
		click(page, R.id.imgStart);
		TelephonyManager telephony = (TelephonyManager) page.getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing and off-hook pause playback and idle resumes it, so the odd indexes expect
		// playing.
		int[] states = { TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_IDLE,
				TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE };
		for (int i = 0; i < states.length; i++) {
			shadowOf(telephony).setCallState(states[i]);
			Screens.idle();
			assertEquals(i % 2 == 1, player(page).isPlaying());
		}
	}

	@Test
	public void bundledAudioDownloadCopiesOnce() throws Exception {
		HtmlViewPageActivity page = Screens.openHomeRow(0, 0, HtmlViewPageActivity.class);
		click(page, R.id.imgDownload);
		byte[] bundled = Files.readAllBytes(Paths.get("src/main/assets/waking.wav"));
		// The saved copy must equal the bundled asset byte for byte.
		assertArrayEquals(bundled, Files.readAllBytes(new File(music, "waking.wav").toPath()));
		assertEquals("Download Success waking.wav in SdCard", ShadowToast.getTextOfLatestToast());
		// A second download finds the existing file and alerts instead of copying again.
		click(page, R.id.imgDownload);
		assertEquals("This audio was saved on SDcard !", alert());
	}

	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Polls up to 200 times at 50 ms, about ten seconds, idling the main looper so results
		// posted from the background download reach the views.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			Screens.idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void onlineAudioDownloadShowsProgressAndCancels() throws Exception {
		HtmlViewPageActivity page = openOnlinePage();
		File saved = new File(music, "eating.wav");
		click(page, R.id.imgDownload);
		Dialog progress = ShadowDialog.getLatestDialog();
		TextView percentage = (TextView) progress.findViewById(R.id.tvper);
		// The server stops at half, so the dialog reaches 50 % and stays there.
		waitFor(() -> percentage.getText().toString().equals("50 %"));
		assertTrue(saved.exists());
		// The partial file exists while the download runs; cancel must delete it and close the
		// dialog.
		progress.findViewById(R.id.btncancel).performClick();
		assertFalse(saved.exists());
		assertFalse(progress.isShowing());

		// With the gate open, a new download receives the whole file, and its dialog closes by
		// itself at 100 %.
		gate.countDown();
		click(page, R.id.imgDownload);
		Dialog second = ShadowDialog.getLatestDialog();
		waitFor(() -> !second.isShowing());
		assertEquals("100 %", ((TextView) second.findViewById(R.id.tvper)).getText().toString());
		assertArrayEquals(audio, Files.readAllBytes(saved.toPath()));
		click(page, R.id.imgDownload);
		assertEquals("This audio was saved on SDcard !", alert());
	}

	@Test
	public void failedOnlineDownloadAlertsAndLeavesNoFile() throws Exception {
		server.createContext("/lost/eating.wav", exchange -> {
			// A length of 0 makes the response chunked with no declared size, and the handler then
			// throws partway through, ending the exchange without the rest.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(audio, 0, audio.length / 2);
			exchange.getResponseBody().flush();
			throw new IOException("connection lost");
		});
		HtmlViewPageActivity page = openOnlinePage();
		((HtmlScreenInfo) ReflectionHelpers.getField(page, "currentHtmlDetail")).setOnlineAudio(url.replace("/eating.wav", "/lost/eating.wav"));
		click(page, R.id.imgDownload);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("This audio could not be saved !", alert());
		// A failed download must leave no partial file behind.
		assertFalse(new File(music, "eating.wav").exists());
	}
}
