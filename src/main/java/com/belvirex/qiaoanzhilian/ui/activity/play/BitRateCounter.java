/*
 * Turns per-sample bit rates into a formatted rate that callers receive only every third call.
 * State lives in one process-wide instance, so every caller shares the same counter.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play;

import java.text.DecimalFormat;

public class BitRateCounter {

	private int mCounter = 0;
	private long mBitRate = 0;

	private static class Holder{
		private static final BitRateCounter INSTANCE = new BitRateCounter();
	}

	public static BitRateCounter getInstance(){
		return Holder.INSTANCE;
	}

	/**
	 * The first call returns bitRate/8 at once. After that, two calls only accumulate and return
	 * "", and the third returns the average of the three samples divided by 8. For example, 240,
	 * 240 and 480 give 960/3 = 320 and then "40.0". The average uses long division.
	 */
	public String averaging(long bitRate){
		String rate = "";

		if(mCounter%3==0){

			// The first call goes down the single-sample path.
			if(mCounter == 0){

				rate = division(bitRate, 8);

			}else{

				mBitRate += bitRate;

				rate = division(mBitRate/3, 8);

				mBitRate = 0;
			}

			mCounter = 1;

		}else{

			mCounter++;

			mBitRate += bitRate;
		}

		return rate;
	}

	/**
	 * Formats mod/divisor with exactly one decimal place; for example, 100/8 gives "12.5".
	 */
	public static String division(long mod, int divisor){
		float quotient = (float)mod/(float)divisor;
		DecimalFormat df = new DecimalFormat("0.0");//格式化小数，不足的补0
		String filesize = df.format(quotient);//返回的是String类型的
		return filesize;
	}
}
