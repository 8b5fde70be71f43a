/*
 * Collects per-name call counts and summed elapsed times from StopWatch events, then offers them
 * ordered by average time per call. addCallEvent updates profilingMap; Sort copies it into
 * sortedProfilingMap, whose comparator reads averages back from profilingMap, so iterator shows
 * only what the last Sort captured.
 */
package com.samsung.android.sdk.pen.util;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class Profiler {

	public static Profiler singleton = null;
	public final TreeMap<String, Accumulation> sortedProfilingMap;

	public final Map<String, Accumulation> profilingMap;

	/**
	 * Running tally for one name: number of calls and their summed elapsed time.
	 */
	public static class Accumulation{
		public long callNumber = 0;
		public long accumaltedRunningTime = 0;
		
		public void add(long ellapsedTime){
			++callNumber;
			accumaltedRunningTime += ellapsedTime;
		}

		public long getAccumulatedRunningTime() {
			return accumaltedRunningTime;
		}

		public long getCallNumber() {
			return callNumber;
		}
	}

	public static Profiler getInstance() {

		// Created on first call; later calls return the same instance.
		if (singleton == null)
			singleton = new Profiler();
		return singleton;
	}
	
	public Profiler() {

		this.profilingMap = new HashMap<String, Profiler.Accumulation>();
		ValueComparator bvc = new ValueComparator(profilingMap);
		sortedProfilingMap = new TreeMap<String, Profiler.Accumulation>(bvc);
	}
	
	public class ValueComparator implements Comparator<String> {

	    public Map<String, Accumulation> base;
	    public ValueComparator(Map<String, Accumulation> base) {
	        this.base = base;
	    }

	    // Note: this comparator imposes orderings that are inconsistent with equals.    
	    @Override
	    public int compare(String a, String b) {
	        // Integer average per call, e.g. 10 over 3 calls gives 3; higher averages sort first
	        // and ties yield -1.
	        if (base.get(a).accumaltedRunningTime/base.get(a).callNumber >= base.get(b).accumaltedRunningTime/base.get(b).callNumber) {
	            return -1;
	        } else {
	            return 1;
	        } // returning 0 would merge keys
	    }
	}
	
	public void Sort(){
		
		// Rebuilt from scratch so changed averages get re-ordered.
		sortedProfilingMap.clear();
		sortedProfilingMap.putAll(profilingMap);
	}

	public void addCallEvent(StopWatch stopWatch) {

		String functionName = stopWatch.getFunctionName();
		Accumulation accumulation = profilingMap.get(functionName);
		if (accumulation == null) {
			accumulation = new Accumulation();
			profilingMap.put(functionName, accumulation);
		}
		
		accumulation.add(stopWatch.getEllapsedTime());
	}

	public void clear() {

		// The sorted copy stays until the next Sort.
		profilingMap.clear();
	}

	public Iterator<Map.Entry<String, Accumulation>> iterator() {

		return sortedProfilingMap.entrySet().iterator();
	}
}
