/*
 * Follows the launch path. InitScreen shows progress and a status line, then a risk notice is
 * accepted once and remembered in shared preferences. The NoticeScreen bulletin comes next, then
 * the home page and its code-table search. Further tests check that an update flag turns the
 * notice into an upgrade prompt, and that an unreachable dispatcher ends the app after a failure
 * dialog.
 */
package com.melnero.gpad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melnero.gpad.MabiaoData;
import com.melnero.gpad.MainConst;
import com.norvabex.gpad.Host;
import com.norvabex.gpad.R;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Start and connect (dzh, InitScreen) and the notices that follow (NoticeScreen), against the quote stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InitScreenTest {

	/** The title of the newest AlertDialog that is showing. */
	private static String title() {
		// String.valueOf turns a missing title into "null" rather than throwing.
		return String.valueOf(shadowOf(Host.alert()).getTitle());
	}

	@Test
	public void startConnectsWithProgressLoadsTheCodeTableAndOpensTheHomePage() {
		// Gives MabiaoData one empty slot per current id before the start.
		MabiaoData.setArray(new String[MabiaoData.currentIds.length][][]); // nothing from an earlier start in this JVM
		Host.quote();
		Host.launch();
		List<Integer> progress = new ArrayList<>();
		String[] status = {""};
		// Each poll samples the progress bar and status text while InitScreen is current. The wait
		// ends when any alert shows.
		Host.until(() -> {
			if (Host.current() instanceof InitScreen) {
				progress.add(((SeekBar) Host.current().findViewById(R.id.progress_horizontal)).getProgress());
				status[0] = ((TextView) Host.current().findViewById(R.id.TextView02)).getText().toString();
			}
			return Host.alert() != null;
		}, 30000);
		// At least one sample strictly between 0 and 100 proves progress was shown part-way.
		assertTrue(progress.toString(), progress.stream().anyMatch(p -> p > 0 && p < 100));
		// status holds the text of the last sample taken.
		assertEquals("正在获取数据...", status[0]);
		Host.press(DialogInterface.BUTTON_POSITIVE);
		Host.until(() -> Host.current() instanceof NoticeScreen, 10000);
		Host.press(DialogInterface.BUTTON_POSITIVE);
		Host.until(() -> Host.current() instanceof HomePageScreen, 10000);
		Activity home = Host.current();
		assertTrue(String.valueOf(home), home instanceof HomePageScreen);
		assertEquals("示例证券示例行情", ((TextView) home.findViewById(R.id.middle_title_name_txt)).getText().toString());

		// the stand-in's code table (2956) is what the search box finds
		ListView found = Host.search("PFYH");
		// The search finds exactly one row, whose name column shows 浦发银行.
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("浦发银行", ((TextView) found.getAdapter().getView(0, null, found).findViewById(R.id.text_column2)).getText());
	}

	@Test
	public void theRiskNoticeIsAskedOnceAndTheBulletinFollows() {
		// m holds the texts the app is expected to show.
		quote.Market m = Host.quote().market();
		Host.launch();
		Host.until(() -> Host.alert() != null, 30000);
		assertEquals(m.riskTitle, title());
		// Every line of the risk text must appear in the message.
		for (String line : m.risk) {
			assertTrue(Host.message(), Host.message().contains(line));
		}
		Host.press(DialogInterface.BUTTON_POSITIVE);
		// Accepting stores accept=true under "shared_preferences", which a later start reads.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("shared_preferences", 0).getBoolean("accept", false));

		Host.until(() -> Host.current() instanceof NoticeScreen, 10000);
		assertEquals("示例证券公告", title());
		assertEquals(m.bulletin, Host.message());
		Host.press(DialogInterface.BUTTON_POSITIVE);
		Host.until(() -> Host.current() instanceof HomePageScreen, 10000);
		assertTrue(Host.current() instanceof HomePageScreen);

		// a later start goes straight to the bulletin
		int shown = ShadowDialog.getShownDialogs().size();
		Host.launch();
		Host.until(() -> Host.current() instanceof NoticeScreen, 30000);
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		assertEquals(m.bulletin, Host.message());
	}

	@Test
	public void anUpdateFlagAnnouncesTheNewVersion() {
		// The flag is cleared in finally, so later tests in the same JVM start without it.
		Host.quote().setUpdate(1);
		try {
			Host.launch();
			Host.until(() -> Host.current() instanceof NoticeScreen, 30000);
			assertEquals("升级提示", title());
			assertTrue(Host.message(), Host.message().contains("系统有更新版本:" + Host.quote().market().version));
			Host.press(DialogInterface.BUTTON_POSITIVE);
			Host.until(() -> Host.current() instanceof HomePageScreen, 10000);
			assertTrue(Host.current() instanceof HomePageScreen);
		} finally {
			Host.quote().setUpdate(0);
		}
	}

	@Test
	public void noDispatcherAnsweringGivesTheConnectionFailedDialog() throws Exception {
		int closed;
		// Binds any free port and closes the socket at once, so connecting to it is very likely
		// refused.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		Host.launch();
		// The server list now holds only that closed port.
		MainConst.HTTP_SERVER = new String[] {"127.0.0.1:" + closed};
		assertTrue(Host.until(() -> Host.alert() != null, 40000));
		assertEquals("连接服务器失败，请稍后重试。", Host.message());
		Host.press(DialogInterface.BUTTON_POSITIVE);
		// Confirming the failure leaves no current activity.
		assertNull(Host.current());
	}
}
