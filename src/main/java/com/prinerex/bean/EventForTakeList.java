package com.prinerex.bean;

import java.util.List;

public class EventForTakeList {
	/**
	 * 最多返回5个最新活动不包括已删除的
{
    "actys": [  
        {  
            "acty_id": 1,  //活动id
            "state": "0"  //参赛结果 -2 活动已删除-1活动结束0加入成功1内部错误2已加入过3写的字贴不存在
        } 
       ,
        {  
            "acty_id": 1,  //活动id
            "state": "0"  //参赛结果 -2 活动已删除-1活动结束0加入成功1内部错误2已加入过3写的字贴不存在
        } 
    ] 
}
	 */
    public List<EventForTake> actys;

    /**
     * getActys and setActys read and write the actys field.
     */
    public List<EventForTake> getActys() {
        return actys;
    }

    public void setActys(List<EventForTake> dataArray) {
        this.actys = dataArray;
    }
	 
}
