/*
 * Plain JUnit tests of helpers that need no Android: money formatting, progress scaling through
 * ProgressListener and ProgressInputStream, BinaryToString, LoginData command building and
 * QuestionStatSet counting. Each test builds its own objects. Only the BinaryToString test touches
 * shared state, by swapping System.out.
 */
package pl.renriro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InvalidClassException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import pl.renriro.connection.LoginData;
import pl.renriro.milionerzy.common.QuestionStatSet;
import pl.renriro.tools.BinaryToString;
import pl.renriro.tools.MoneyFormat;
import pl.renriro.tools.helpers.ProgressInputStream;
import pl.renriro.tools.helpers.ProgressListener;

/** The common code that needs no Android. */
public class CommonCodeTest {

	@Test
	public void moneyFormatSwitchesUnitAtEachBoundary() {
		// Each pair straddles a unit switch. Below 10 000 the amount is shown in points with
		// space-grouped digits. From ten of each unit on, it is shown in thousands, millions,
		// billions and then "bln".
		long[] money = { 9999L, 10000L, 9999999L, 10000000L, 9999999999L, 10000000000L, 9999999999999L, 10000000000000L };
		String[] shown = { "9 999 pkt", "10 tys.", "9 999 tys.", "10 mln!", "9 999 mln!", "10 mld!", "9 999 mld!", "10 bln!" };
		for (int i = 0; i < money.length; i++)
			assertEquals(shown[i], MoneyFormat.Format(money[i]));
	}

	@Test
	public void progressIsScaledAndReportedOnlyWhenItChanges() throws Exception {
		final List<Long> reported = new ArrayList<Long>();
		// ProgressListener maps native progress onto 20..100. With these expectations, 50 maps to
		// 60, a repeated 50 reports nothing, and 500 is capped at 100.
		ProgressListener listener = new ProgressListener(20, 100) {
			@Override
			public void onProgress(long progress) {
				reported.add(progress);
			}
		};
		listener.update(50);
		listener.update(50);
		listener.update(500);
		assertEquals(Arrays.asList(60L, 100L), reported);

		reported.clear();
		listener.resetCounter();
		listener.setNativeMax(800);
		ProgressInputStream in = new ProgressInputStream(new ByteArrayInputStream(new byte[800]));
		in.setProgressListener(listener);
		while (in.read() >= 0);
		// With a native max of 800, byte 1 already maps to 20. The value rises one step every ten
		// bytes and reaches 100 at byte 800, giving 81 distinct reports, each sent once.
		assertEquals(81, reported.size());
		assertEquals(Long.valueOf(20), reported.get(0));
		assertEquals(Long.valueOf(100), reported.get(80));
	}

	@Test
	public void binaryToStringRoundTripsAndItsMainPrintsOk() throws Exception {
		// Each byte becomes two characters, so three bytes give six. strToBin reverses the mapping
		// exactly, including negative bytes.
		assertEquals("AAPPIA", BinaryToString.binToStr(new byte[] { 0, -1, -128 }));
		assertArrayEquals(new byte[] { 0, -1, -128 }, BinaryToString.strToBin("AAPPIA"));
		assertEquals(Arrays.asList("a", 7), BinaryToString.strToObject(BinaryToString.objectToStr(Arrays.asList("a", 7))));
		String file = BinaryToString.objectToStr(new File("x"));
		// strToObject refuses classes it does not accept. A serialized java.io.File comes back as
		// InvalidClassException rather than as an object.
		assertThrows(InvalidClassException.class, () -> BinaryToString.strToObject(file));

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// main's output is captured by swapping System.out. The finally block puts the original
		// stream back even if main throws.
		System.setOut(new PrintStream(printed));
		try {
			BinaryToString.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("OK", printed.toString().trim());
	}

	@Test
	public void loginGoesAfterTheFirstWord() {
		LoginData login = new LoginData("L", "P");
		// The login and password go right after the first word of the command. A one-word command
		// simply gets them appended.
		assertEquals("get L P a b", login.addToCommand("get a b"));
		assertEquals("ping L P", login.addToCommand("ping"));
	}

	@Test
	public void questionStatsCountPerIdAndFiftyFiftyAsWrong() {
		QuestionStatSet stats = new QuestionStatSet();
		// Three updates of one id: true with false counts as correct, true with true counts as
		// wrong, and false with false counts as wrong. That gives 1 correct, 2 wrong, 3 in all. An
		// id never updated gives null.
		stats.update(1000042, true, false);
		stats.update(1000042, true, true);
		stats.update(1000042, false, false);
		stats.update(1000000, true, false);
		assertEquals(1, stats.get(1000042).getCorrect());
		assertEquals(2, stats.get(1000042).getWrong());
		assertEquals(3, stats.get(1000042).getAll());
		assertEquals(1, stats.get(1000000).getAll());
		assertNull(stats.get(1000043));
	}
}
