package com.melnero.gpad.wml;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import org.junit.Test;

/** The risk notice (2954) is WML that WapRender.explainTag_2 walks: card title, its text, br as line breaks. */
public class ParserTest {

	private static Vector parse(String wml) throws Exception {
		Parser parser = new Parser();
		// The text goes to UTF-8 bytes and is read back as UTF-8, so the Chinese text arrives
		// unchanged.
		return parser.tree(parser.toDocument(new InputStreamReader(new ByteArrayInputStream(wml.getBytes("UTF-8")), "UTF-8")));
	}

	/** name/state sequence, text as "'text'" */
	private static String shape(Vector items) {
		StringBuilder sb = new StringBuilder();
		for (Object o : items) {
			if (o instanceof Tag) {
				Tag t = (Tag) o;
				// State 1 prints as an opening tag, and any other state prints as an end tag.
				sb.append(t.getState() == 1 ? "<" : "</").append(t.getName()).append(">");
			} else {
				sb.append("'").append(o).append("'");
			}
		}
		return sb.toString();
	}

	@Test
	public void riskNotice() throws Exception {
		Vector items = parse("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<!DOCTYPE wml PUBLIC \"-//WAPFORUM//DTD WML 1.1//EN\" \"http://www.wapforum.org/DTD/wml_1.1.xml\">\n"
				+ "<wml>\n  <head><meta http-equiv=\"Cache-Control\" content=\"no-cache\"/></head>\n"
				+ "  <!-- 风险提示 -->\n"
				+ "  <card id=\"risk\" title='风险&amp;提示'>\n"
				+ "    <p>尊敬的投资者:<br/>\n    股市有风险,   投资需谨慎。<br>&lt;证券法&gt;&#x7B2C;1条</p>\n"
				+ "  </card>\n</wml>");
		// The declaration, doctype, comment and whitespace-only text between tags yield no items.
		// The run of spaces collapses to one, and the &lt;, &gt; and hex character references
		// decode in the text.
		assertEquals("<wml><head><meta></head><card><p>'尊敬的投资者:'<br>'股市有风险, 投资需谨慎。'<br>'<证券法>第1条'</p></card></wml>",
				shape(items));
		// Index 4 counts <wml>, <head>, <meta> and </head> first, which puts card fifth.
		Tag card = (Tag) items.elementAt(4);
		// The single-quoted attribute is accepted, and its &amp; decodes.
		assertEquals("风险&提示", card.getParm("title"));
		assertEquals("risk", card.getParm("id"));
		// An attribute the tag lacks gives null.
		assertEquals(null, card.getParm("newcontext"));
	}

	@Test
	public void endTagsBalanced() throws Exception {
		// unclosed p closed by its card, self-closed go gets its end tag, img/br none, stray </b> dropped
		assertEquals("<card><p>'a'<anchor>'b'<go></go></anchor><img></p></card>'c'",
				shape(parse("<card><p>a<anchor>b<go href=\"x.wml\"/></anchor><img src=\"i.png\"></b></card>c")));
		// <p/> yields an open and end pair, and the upper-case <P> comes out as "p".
		assertEquals("<p></p><p>'d'</p>", shape(parse("<p/><P>d")));
	}
}
