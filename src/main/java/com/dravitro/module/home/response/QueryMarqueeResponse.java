/*
 * Holds one response's data: a list of marquee entries, each carrying content, a title and an
 * integer type.
 */
package com.dravitro.module.home.response;

import com.dravitro.fl.response.BaseResponse;

import java.util.List;

public class QueryMarqueeResponse extends BaseResponse{

	public Data data;
	
	public class MarqueeInfo{
		public String content;
		public String title;
		public int martype;
	}
	
	public class Data{
		public List<MarqueeInfo> marqueeList;
	}
}
