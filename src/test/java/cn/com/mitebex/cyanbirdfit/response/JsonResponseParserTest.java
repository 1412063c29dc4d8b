/*
 * Checks that JsonResponseParser builds the requested class from the server's JSON. This works
 * both for a response class with public fields and for an entity that declares status and msg
 * itself and has a nested list.
 */
package cn.com.mitebex.cyanbirdfit.response;

import static org.junit.Assert.assertEquals;

import cn.com.mitebex.cyanbirdfit.entity.BraceTopListEntity;

import java.util.List;

import org.junit.Test;

/** JsonResponseParser turns the server's JSON into the callback's result type. */
public class JsonResponseParserTest {
	private final JsonResponseParser parser = new JsonResponseParser();

	@Test
	public void replyBecomesItsResponseClass() throws Throwable {
		// The same class is given as both type arguments, and the result is cast to it.
		updataVersionResponse res = (updataVersionResponse) parser.parse(updataVersionResponse.class,
				updataVersionResponse.class,
				"{\"status\":0,\"msg\":\"ok\",\"update\":2,\"updateurl\":\"http://api.fitness.example/apk/a.apk\"}");
		assertEquals(0, res.getStatus());
		assertEquals(2, res.update);
		assertEquals("http://api.fitness.example/apk/a.apk", res.updateurl);
	}

	@Test
	public void entityThatRedeclaresTheEnvelopeIsFilledThroughItsSetters() throws Throwable {
		BraceTopListEntity top = (BraceTopListEntity) parser.parse(BraceTopListEntity.class, BraceTopListEntity.class,
				"{\"status\":100,\"msg\":\"无数据\",\"heartlist\":[{\"heartrate\":\"72\"},{\"heartrate\":\"80\"}]}");
		assertEquals(100, top.getStatus());
		assertEquals("无数据", top.getMsg());
		List<BraceTopListEntity.HeartlistBean> hearts = top.getHeartlist();
		// The heart rate arrives as the JSON string "80" but is read back as the int 80.
		assertEquals(80, hearts.get(1).getHeartrate());
	}
}
