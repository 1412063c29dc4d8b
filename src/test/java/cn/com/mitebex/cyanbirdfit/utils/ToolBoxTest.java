/*
 * Checks the ToolBox rules that log-in, request signing and the body data use: the phone number
 * format, the sign string, BMI advice, and the metabolism and calorie values with their zero
 * results when the sex is empty or null.
 */
package cn.com.mitebex.cyanbirdfit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The rules of ToolBox that log-in, request signing and the body data rest on. */
public class ToolBoxTest {

	@Test
	public void phoneNumberIsElevenDigitsStartingWithOne() {
		assertTrue(ToolBox.isMobileNO("13800000001"));
		assertFalse(ToolBox.isMobileNO("23800000001"));
		// Ten digits is too short, even with a leading 1.
		assertFalse(ToolBox.isMobileNO("1380000001"));
	}

	@Test
	public void signIsUpperMd5OfSortedPairsWithoutSignFieldsAndWithKey() throws Exception {
		Map<String, Object> params = new HashMap<>();
		params.put("b", "2");
		params.put("A", "1");
		params.put("sign", "x");
		params.put("sign_type", "md5");
		// an empty value, as a form field gives it, is left out too
		params.put("c", new String(""));
		// "A" sorts before "b" by character code. sign, sign_type and the empty c are dropped, and
		// the key comes last.
		String text = "A=1&b=2&key=" + ToolBox.public_key;
		// %032x pads the digest with leading zeros to 32 hex digits before it is upper-cased.
		String md5 = String.format("%032x", new BigInteger(1,
				MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
		assertEquals(md5.toUpperCase(), ToolBox.getSign(params));
	}

	@Test
	public void bmiBandsAdvice() {
		// At 175 cm, 70, 95 and 110 kg give BMIs of about 22.9, 31.0 and 35.9, one value in each
		// advice band.
		assertEquals("建议您保持当前强度的运动", ToolBox.BMI(70, 175));
		assertEquals("建议尝试强度更大的运动", ToolBox.BMI(95, 175));
		assertEquals("建议您请一名私教为您定做健身计划", ToolBox.BMI(110, 175));
	}

	@Test
	public void metabolismAndCalorieDependOnSex() {
		assertEquals(1696, ToolBox.BasicMetabolism("男", 30, 175, 70));
		assertEquals(1331, ToolBox.BasicMetabolism("女", 30, 165, 55));
		// An empty sex gives 0 for metabolism, and a null sex gives 0 for calories.
		assertEquals(0, ToolBox.BasicMetabolism("", 30, 175, 70));
		assertEquals(285, ToolBox.Calorie("男", 30, 70, 30));
		assertEquals(0, ToolBox.Calorie(null, 30, 70, 30));
	}
}
