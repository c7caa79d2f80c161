/*
 * Parses JSON the way the server sends it into the DTO and model classes and checks the derived
 * values the screens use. These are success and error codes, defaults when fields are missing, the
 * newest chapter and download URL, joined type names, counts and descriptions, image and time
 * rules, and category and tab icon lists. Each test builds its objects with Gson from
 * single-quoted JSON.
 */
package com.zenrilor.li.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.zenrilor.li.model.BookDetailInfo;
import com.zenrilor.li.model.BookInfo;
import com.zenrilor.li.model.DaRenInfo;
import com.zenrilor.li.model.HomeListItemInfo;
import com.zenrilor.li.model.MYPromote;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The DTO and model rules the screens rest on, read from JSON as the server sends it. */
@RunWith(RobolectricTestRunner.class)
public class DtoModelRulesTest {

    /**
     * Plain Gson with no custom adapters, so the classes must read correctly from their fields
     * alone.
     */
    private final Gson gson = new Gson();

    private <T> T parse(String json, Class<T> type) {
        // Single quotes become double quotes, so JSON text in the tests needs no escaping; a real
        // apostrophe in a value would change as well.
        return gson.fromJson(json.replace('\'', '"'), type);
    }

    @Test
    public void baseDtoCodes() {
        // Codes 0, 200 and 1000 all count as success.
        for (int code : new int[]{0, 200, 1000}) {
            assertTrue(parse("{'code':" + code + "}", BaseDTO.class).isSucceeded());
        }
        assertFalse(parse("{'code':10006}", BaseDTO.class).isSucceeded());
        assertTrue(parse("{'code':1004}", BaseDTO.class).isSessionFailure());
        assertTrue(parse("{'code':900}", BaseDTO.class).isServerRepair());
        assertTrue(parse("{'code':2000}", BaseDTO.class).isNotLogin());
        // 2000 means not logged in, and it is also not a success.
        assertFalse(parse("{'code':2000}", BaseDTO.class).isSucceeded());
    }

    @Test
    public void bookRules() {
        // With nothing parsed, the name and URL default to "" while the newest chapter is null.
        BookDetailInfo empty = parse("{}", BookDetailInfo.class);
        assertEquals("", empty.getBookName());
        assertNull(empty.getNewestChapter());
        assertEquals("", empty.getDownloadUrl());

        BookDetailInfo detail = parse("{'book':{'id':'b1','name':'N','typeList':['A','B','C']},"
                + "'chapters':[{'id':'c1','downloadUrl':'u1'},null,{'id':'c2','downloadUrl':'u2'}]}", BookDetailInfo.class);
        assertEquals("N", detail.getBookName());
        // The newest chapter is the last entry, c2, even with a null entry in between.
        assertEquals("c2", detail.getNewestChapter().id);
        assertEquals("u2", detail.getDownloadUrl());
        detail.book.downloadUrl = "own";
        // The book's own downloadUrl wins over the newest chapter's u2.
        assertEquals("own", detail.getDownloadUrl());
        detail.updateChapterDaoId();
        // Chapters 0 and 2 get the book id b1; the null chapter at index 1 is skipped without an
        // error.
        assertEquals("b1", detail.chapters.get(0).contentId);
        assertEquals("b1", detail.chapters.get(2).contentId);

        // Types are joined with " / "; an empty or missing list gives "".
        assertEquals("A / B / C", detail.book.getTypeString());
        assertEquals("", parse("{'typeList':[]}", BookInfo.class).getTypeString());
        assertEquals("", parse("{}", BookInfo.class).getTypeString());
    }

    @Test
    public void daRenAndHomeListItemRules() {
        DaRenInfo daRen = parse("{'id':'7','meiquan_count':12,'signature':'sig','user_info':{'intro':''},"
                + "'recent_meiquan':[{'thumb':'t1'},{'thumb':'t2'}]}", DaRenInfo.class);
        // The work count is built from meiquan_count, 12 here.
        assertEquals("共12个作品", daRen.getCount());
        // An empty intro falls back to the signature; once the intro is set it takes over.
        assertEquals("sig", daRen.getDesc());
        daRen.user_info.intro = "intro";
        assertEquals("intro", daRen.getDesc());
        assertEquals(Arrays.asList("t1", "t2"), daRen.getPics());
        assertTrue(parse("{}", DaRenInfo.class).getPics().isEmpty());

        HomeListItemInfo two = parse("{'hits':12345,'add_time':0,'pics':['p1','p2']}", HomeListItemInfo.class);
        // Two pictures are not "more images"; three are, as checked below.
        assertFalse(two.isMoreImage());
        assertEquals("p1", two.getImageUrl());
        // add_time 0 gives an empty time string, while add_time 1 gives a non-empty one.
        assertEquals("", two.getTime());
        // With no share object, the target URL is "".
        assertEquals("", two.getTargetUrl());
        HomeListItemInfo three = parse("{'pics':['a','b','c'],'add_time':1,'share':{'url':'s'}}", HomeListItemInfo.class);
        assertTrue(three.isMoreImage());
        assertEquals("s", three.getTargetUrl());
        assertFalse(three.getTime().isEmpty());
        assertEquals("", parse("{}", HomeListItemInfo.class).getImageUrl());
    }

    @Test
    public void categoryAndTabBarRules() {
        assertEquals("9", parse("{'id':'9','cid':'3'}", MYPromote.class).getCid());
        // An empty id falls back to cid: "9" when id is set, "3" when it is blank.
        assertEquals("3", parse("{'id':'','cid':'3'}", MYPromote.class).getCid());

        // An empty data list with no extra gives null, not an empty list.
        assertNull(parse("{'code':0,'data':[]}", CategoryListDTO.class).getCategoryList());
        CategoryListDTO categories = parse("{'code':0,'data':[{'cid':'3'}],"
                + "'extra':{'categroyResult':[{'cid':'5','catname':'P','cpic':'i'}]}}", CategoryListDTO.class);
        MYPromote promote = categories.getCategoryList().get(0);
        // The list comes from extra.categroyResult, with catname as the name, not from data.
        assertEquals("P", promote.name);
        assertEquals("5", promote.getCid());

        // Without content.bottom_bar the icon list is null.
        assertNull(parse("{'code':0}", TabBarIconDto.class).getIcons());
        TabBarIconDto icons = parse("{'content':{'bottom_bar':[{'title':'T','image_selected':'s','image_unselected':'u'}]}}",
                TabBarIconDto.class);
        assertEquals("s", icons.getIcons().get(0).imageSelected);
        assertEquals("u", icons.getIcons().get(0).imageUnselected);
    }
}
