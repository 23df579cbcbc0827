/*
 * Checks user-entered verification codes against values kept in the HTTP session and produces
 * random character arrays for text codes. The image checks first enforce an optional retry limit,
 * stored in the session as a "count-limit" string, and then compare the upper-cased input. A
 * mismatch drops both stored codes and raises the count, so later checks fail until a new code is
 * stored. The text check compares either of two inputs against its own session key and does no
 * retry counting. Both generators draw from one shared SecureRandom.
 */
package com.calrenor.utils.code;

import com.calrenor.utils.code.exception.TryManyTimesException;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UnknownFormatConversionException;

import javax.servlet.http.HttpServletRequest;

/**
 * @Description 验证码工具(验证码验证/验证码校验)
 */
public abstract class SecurityCodeUtils {
    
    /**
     * Used by both genRandomCharArray overloads, including for the shuffle in the second one.
     */
    public final static Random random = new SecureRandom();
    
    /**
     * 校验非文字验证码
     * @param request
     * @param code
     * @throws NullPointerException
     */
    @Deprecated
    public static boolean isValidCode(HttpServletRequest request, String code){
        assertNotNull(code);
        tryTimesLogic(request);
        if (code.toUpperCase().equals(request.getSession().getAttribute(Constants.SECURITY_CODE_SESSION_KEY))) {
            return true;
        } else {
            cleanValidCode(request);
            addTryTimes(request);
            return false;
        }
    }

    /**
     * 校验图片验证码
     * @param request
     * @param code
     * @throws NullPointerException
     */
    public static boolean isValidImgCode(HttpServletRequest request, String code){
        // Null or blank input throws NullPointerException before any session state is read or
        // changed, so it does not count as a try.
        assertNotNull(code);
        // Throws TryManyTimesException once the count has reached its limit, before comparing, so
        // even a correct code is refused then.
        tryTimesLogic(request);
        // The stored code must already be upper case, since only the input is upper-cased; a
        // success leaves the code and the counter untouched.
        if (code.toUpperCase().equals(request.getSession().getAttribute(Constants.SECURITY_CODE_SESSION_KEY))) {
            return true;
        } else {
            cleanValidCode(request);
            addTryTimes(request);
            return false;
        }
    }

    /**
     * 校验文字验证码
     * @param request
     * @param znValue
     * @param numValue
     */
    public static boolean isValidTextCode(HttpServletRequest request, String znValue,String numValue){
        // Exact, case-sensitive matches; a matching znValue wins without looking at numValue, and
        // either one is enough. A failure clears both keys but leaves the retry count as it is.
        if (null!=znValue && znValue.equals(request.getSession().getAttribute(Constants.SECURITY_CODE_SESSION_KEY ))) {
            return true;
        } else if (null!=numValue && numValue.equals(request.getSession().getAttribute(Constants.SECURITY_CODE_NUM_SESSION_KEY ))) {
            return true;
        } else {
            cleanValidCode(request);
            return false;
        }
    }

    
    /**
     * 清楚验证码
     * @param request
     */
    public static void cleanValidCode(HttpServletRequest request) {
        request.getSession().removeAttribute(Constants.SECURITY_CODE_SESSION_KEY);
        request.getSession().removeAttribute(Constants.SECURITY_CODE_NUM_SESSION_KEY);
    }
    
    
    /**
     * 激活重试次数逻辑进行校验
     * 
     * @param request
     */
    private static void tryTimesLogic(HttpServletRequest request) throws RuntimeException {
        // An absent or empty attribute means no limit is enforced. Example: "2-3" passes because 2
        // < 3; one more failure makes addTryTimes write "3-3", and the next check throws.
        String tryTimesS = (String)request.getSession().getAttribute(Constants.SECURITY_CODE_TRY_TIMES_SESSION_KEY);
        if (null!=tryTimesS && !"".equals(tryTimesS)) {
            int tryTimes, tryLimit;
            try{
                String[] ary = tryTimesS.split("-");
                tryTimes = Integer.parseInt(ary[0]);
                tryLimit = Integer.parseInt(ary[1]);
            } catch(Exception ex) {
                // Covers both a non-numeric part and a missing limit; for example, "5" has no
                // second element after splitting.
                throw new UnknownFormatConversionException(ex.getMessage());
            }
            if (tryTimes>=tryLimit) {
                throw new TryManyTimesException();
            }
        }
    }

    /**
     * 验证码错误时重试次数加1(已通过tryTimesLogic校验格式)
     * 
     * @param request
     */
    private static void addTryTimes(HttpServletRequest request) {
        String tryTimesS = (String)request.getSession().getAttribute(Constants.SECURITY_CODE_TRY_TIMES_SESSION_KEY);
        if (null!=tryTimesS && !"".equals(tryTimesS)) {
            String[] ary = tryTimesS.split("-");
            // Keeps the limit text as stored and replaces only the count; it relies on
            // tryTimesLogic having parsed the same value earlier in the call.
            request.getSession().setAttribute(Constants.SECURITY_CODE_TRY_TIMES_SESSION_KEY, (Integer.parseInt(ary[0])+1) + "-" + ary[1]);
        }
    }
    
    /**
     * 检查参数非空
     * @param value
     * @throws NullPointerException
     */
    private static void assertNotNull(String value){
        if (null==value || "".equals(value.trim())) {
            throw new NullPointerException("value is null or empty!");
        }        
    }

    /**
     * 生成指定大小的汉字字符串数组
     * @param number
     * @return
     */
    public static char[] genRandomCharArray(int number){
          char[] result = new char[number];
          for (int i=0; i<number; i++)
          {
              // Each value lies in 19968..40869, since nextInt(20902) returns 0..20901.
              result[i] = (char) (19968 + random.nextInt(20902));
          }
        return result;
    }

    /**
     * 生成指定大小的汉字字符串组
     * @param source
     * @param number
     * @return
     */
    public static char[] genRandomCharArray(char[] source, int number){
        // When there is nothing to pick, returns the caller's own array rather than a copy; null
        // stays null.
        if(source==null || source.length<=number){
            return source;
        }
        Character[] primeChar = new Character[source.length];
        for (int i=0; i<source.length; i++)
        {
            primeChar[i] = source[i];
        }
        // The list is backed by primeChar, so shuffling it reorders that array; its first number
        // elements then form a pick of distinct positions, for example 4 of 9.
        List<Character> shuffleCharList = Arrays.asList(primeChar);
        Collections.shuffle(shuffleCharList,SecurityCodeUtils.random);
        shuffleCharList.subList(0, number);
        char[] result = new char[number];
        for (int i=0; i<number; i++)
        {
            result[i] = shuffleCharList.get(i);
        }
        return result;
    }

    /**
     * Prints nine random characters, then ten four-character picks drawn from them.
     */
    public static void main(String[] args) {
        char[] chars = SecurityCodeUtils.genRandomCharArray(9);
        System.out.println(new String(chars));
        for (int i=0; i<10; i++) {
            System.out.println(new String(SecurityCodeUtils.genRandomCharArray(chars,4)));
        }
    }
}
