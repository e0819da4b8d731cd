/*
 * Draws a small arithmetic captcha bitmap: two random digits joined by +, - or x and followed by
 * "= ?", each piece in its own random colour and boldness. drawCaptcha first stores the two digits
 * in answer and draws them. It then overwrites answer with the computed result, which getAnswer
 * returns. One shared instance holds answer and the drawing cursor, so each call to drawCaptcha
 * replaces the previous answer, and getAnswer must be read after the draw it is meant to match.
 */
package com.quarilia.mit_atrade.commons.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;

import java.util.Random;

public final class CaptchaGenerator {

    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static CaptchaGenerator instance;

    private int width = 126; // 背景宽

    private int height = 40; // 背景高

    private String answer; // 验证字符串，绘制后为算术结果

    private Random random = new Random();

    /**
     * 算术数字集
     */
    private final static char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

    private int charSpacing = 10; // 字符间隔

    private int marginLeft = 15; // 左边界

    private int marginTop = 15; // 上边界

    private int marginRight = 20; // 右边界

    private int codeLength = 2; // 字符长度

    private int lineCount = 0; // 干扰直线条数

    private int textSize = 25; // 文字大小

    private int cursorX; // 当前x坐标

    private int baseY; // y坐标

    /**
     * Kept in a field so the drawing switch and the result switch below use the same operator.
     */
    private int operator;

    /**
     * 单例验证码生成
     *
     * @return
     */
    public final static CaptchaGenerator getInstance() {
        if (instance == null) {
            instance = new CaptchaGenerator();
        }
        return instance;
    }

    /**
     * 随机文字颜色
     */
    private void setRandomPaint(Paint paint) {
        paint.setColor(randomColor());
        paint.setFakeBoldText(random.nextBoolean());  //true为粗体，false为非粗体
    }

    /***
     * 创建验证字符串
     */
    private String generateCode() {
        StringBuilder sb = new StringBuilder();
        // Each pass appends one uniformly chosen digit, so with codeLength 2 the result is a
        // string such as "07"; drawCaptcha reads indexes 0 and 1, so codeLength must stay at least
        // 2.
        for (int i = 0; i < codeLength; i++) {
            String strRand = String.valueOf(DIGITS[random.nextInt(DIGITS.length)]);
            sb.append(strRand);
        }
        return sb.toString();
    }

    /**
     * 生成随机数颜色
     */
    private int randomColor() {
        // nextInt(256) gives 0 to 255 for each channel, so any opaque colour can come out,
        // including near-white ones.
        int red = random.nextInt(256) / 1;
        int green = random.nextInt(256) / 1;
        int blue = random.nextInt(256) / 1;
        return Color.rgb(red, green, blue);
    }

    /**
     * 生成验证码图像
     */
    public final Bitmap drawCaptcha() {
        // Resetting the cursor makes every image start from x 0, even though the field lives on in
        // the singleton.
        cursorX = 0;
        /* 创建ARGB位图 */
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        /* 生成验证码字符串0-9 */
        answer = generateCode();

        /* 设置白色背景 */
        canvas.drawColor(Color.WHITE);

        /* 创建画笔 */
        Paint paint = new Paint();
        paint.setAntiAlias(true); //消除锯齿
        paint.setTextSize(textSize);
        setRandomPaint(paint);

        /* 文字基线y坐标 */
        baseY = 30;

        /* 起始x坐标 */
        int x = cursorX;
        // Positions trace as follows: first digit at x 10, operator at 30, second digit at 50 and
        // "= ?" at 70, all on baseline y 30 inside the 126 by 40 bitmap.
        cursorX = x + charSpacing;

        /* 绘制第一个数字 */
        canvas.drawText("" + answer.charAt(0), cursorX, baseY, paint);

        // A new colour and boldness is picked before each piece, so the four pieces look
        // different.
        setRandomPaint(paint);
        x = cursorX + charSpacing + 10;
        cursorX = x;

        operator = random.nextInt(3);
        String operatorStr;

        // nextInt(3) yields 0, 1 or 2, mapped to +, - and the letter x used as the multiplication
        // sign.
        switch (operator) {
            case 0:
                operatorStr = "+";
                break;

            case 1:
                operatorStr = "-";
                break;
            case 2:
                operatorStr = "x";
                break;
            default:
                operatorStr = "";
                break;
        }

        // 绘制操作符
        canvas.drawText(operatorStr, cursorX, baseY, paint);

        setRandomPaint(paint);
        x = cursorX + charSpacing + 10;
        cursorX = x;

        // 绘制第二个数字
        canvas.drawText("" + answer.charAt(1), cursorX, baseY, paint);

        setRandomPaint(paint);
        x = cursorX + charSpacing + 10;
        cursorX = x;

        // 绘制等号符
        canvas.drawText("= ?", cursorX, baseY, paint);


        int ans = 0;

        // The same operator value drives the arithmetic: digits "73" with operator 1 give 7 - 3 =
        // 4, "37" gives -4, and operator 2 with "99" gives 81, so results range from -9 to 81.
        switch (operator) {
            case 0:
                ans = NumberFormatUtils.parseIntOrZero("" + answer.charAt(0)) + NumberFormatUtils.parseIntOrZero("" + answer.charAt(1));
                break;
            case 1:
                ans = NumberFormatUtils.parseIntOrZero("" + answer.charAt(0)) - NumberFormatUtils.parseIntOrZero("" + answer.charAt(1));
                break;
            case 2:
                ans = NumberFormatUtils.parseIntOrZero("" + answer.charAt(0)) * NumberFormatUtils.parseIntOrZero("" + answer.charAt(1));
                break;

        }

        // 当前数学计算结果
        answer = ans + "";


        /* 绘制干扰线 */
        for (int i = 0; i < lineCount; i++) {
            // With lineCount 0 this loop draws nothing; when it runs, each line gets a random
            // colour and endpoints inside the bitmap, and it is drawn after the text so it lies on
            // top.
            int color = randomColor();
            int sx = random.nextInt(width);
            int sy = random.nextInt(height);
            int ex = random.nextInt(width);
            int ey = random.nextInt(height);
            paint.setStrokeWidth(1);
            paint.setColor(color);
            canvas.drawLine(sx, sy, ex, ey, paint);
        }

        // A save followed at once by a restore leaves the canvas state unchanged; the drawing
        // already lives in the bitmap that is returned.
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    /**
     * 答案
     *
     * @return 返回验证码答案
     */
    public String getAnswer() {
        // Holds the arithmetic result as text, such as "-4", after drawCaptcha has run; before the
        // first draw it is null.
        return answer;
    }

}
