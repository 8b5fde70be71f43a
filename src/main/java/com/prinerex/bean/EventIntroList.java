package com.prinerex.bean;

import java.util.List;

/**
 * state is an int, while the sample lists codes running from -2 to 2.
 */
public class EventIntroList {
	/**
	 * 最多返回5个最新活动不包括已删除的
	 * {
    "actys": [  
        {  
            "acty_id": 1,  //活动id
            "acty_text": "5月活动",  //活动内容
            "acty_mark": "奖励100字贴币",  //参赛条件
            "pic_prize": "www.image.com/活动id1",  //奖品图片的url
            "pic_url": "www.image.com/活动id2",  //活动介绍图片的url二维码图片
            "downtime": 378588,  //活动剩余分钟数
            "state": 1  //活动状态(-2活动已删除,-1活动已经结束0即将上线，2上线中)
        } ,
        {  
            "acty_id": 2,  //活动id
            "acty_text": "6月活动",  //活动内容
            "acty_mark": "奖励200字贴币",  //参赛条件
            "pic_prize": "www.image.com/活动id1",  //奖品图片的url
            "pic_url": "www.image.com/活动id2",  //活动介绍图片的url二维码图片
            "downtime": 378588,  //活动剩余分钟数
            "state": 1  //活动状态(-1活动已经结束0即将上线，2上线中)
        } 
    ] 
}
	 */
	public List<EventIntro> actys;

	/**
	 * getActys and setActys read and write the actys field.
	 */
	public List<EventIntro> getActys() {
		return actys;
	}

	public void setActys(List<EventIntro> dataArray) {
		this.actys = dataArray;
	}

}
