/*
 * Passes literal JSON to AllNews_JsonUtils, AdvertisementJsonUtils and NewsTitls_JsonUtils and
 * checks the beans they fill from the top-level data array.
 */
package com.ixnovio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnovio.bean.AllNews_Info;
import com.ixnovio.bean.ImageItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The news feed's JSON as the list, banner and channel screens read it, and text that is not it. */
@RunWith(RobolectricTestRunner.class)
public class NewsJsonUtilsTest {

	@Test
	public void newsListReadsTheFeedsSevenFields() {
		List<AllNews_Info> list = AllNews_JsonUtils.jsonToNews("{\"data\":[{\"newsId\":\"7\",\"newsTitle\":\"金价\","
				+ "\"newsAbstract\":\"摘要\",\"editorName\":\"编辑\",\"newsView\":\"12\",\"updatetime\":\"2016-03-01 09:30:00\","
				+ "\"newsThumbnail\":\"http://img/7.png\"}]}").getAllNews_List();
		assertEquals(1, list.size());
		AllNews_Info info = list.get(0);
		// Joining the seven getters with "|" checks every field in one assertion, and a mismatch
		// shows which slot differs.
		assertEquals("7|金价|摘要|编辑|12|2016-03-01 09:30:00|http://img/7.png", info.getNewsId() + "|" + info.getNewsTitle() + "|"
				+ info.getNewsAbstract() + "|" + info.getEditorName() + "|" + info.getNewsView() + "|"
				+ info.getUpdatetime() + "|" + info.getNewsThumbnail());
	}

	@Test
	public void bannerWithoutImageKeepsNullForThePlaceholder() {
		List<ImageItem> list = AdvertisementJsonUtils.jsonToImage(
				"{\"data\":[{\"newTopImg\":null,\"newsTitle\":\"头条\",\"newsId\":\"3\"}]}").getList();
		assertEquals(1, list.size());
		// A JSON null image stays null instead of becoming text, while the other fields of the
		// same entry are still read.
		assertNull(list.get(0).getNewTopImg());
		assertEquals("3", list.get(0).getNewsId());
	}

	@Test
	public void channelsReadNewsCategory() {
		assertEquals("外汇", NewsTitls_JsonUtils.jsonToImage("{\"data\":[{\"newsCategory\":\"外汇\"}]}").getTitle().get(0)
				.getNewsCategory());
	}

	/** HttpUtils answers "" on failure; a server error page or another shape must give empty lists, not null. */
	@Test
	public void badInputGivesEmptyLists() {
		// The cases are empty text, an HTML page, a data value that is not an array, and a bare
		// array with no data key; each of the three parsers must answer an empty list for every
		// one.
		for (String bad : new String[] { "", "<html>502</html>", "{\"data\":\"none\"}", "[]" }) {
			assertTrue(AllNews_JsonUtils.jsonToNews(bad).getAllNews_List().isEmpty());
			assertTrue(AdvertisementJsonUtils.jsonToImage(bad).getList().isEmpty());
			assertTrue(NewsTitls_JsonUtils.jsonToImage(bad).getTitle().isEmpty());
		}
	}
}
