/*
 * A named counter reported as one metrics column. getValue records the amount it just reported,
 * and reset subtracts only that amount, so increments made after the read survive. Example: read
 * at 5, two more increments, reset leaves 2.
 */
package me.Quavirel.eWarp;

public class Tracker extends Metrics.Plotter {
	
	private final String name;
	private int value;
	private int last;
	
	public Tracker(String name){
		this.name = name;
		this.value = 0;
		this.last = 0;
	}
	
	@Override
	public String getColumnName() {
		return name;
	}

    @Override
    public int getValue() {
    	last = value;
        return value;
    }
    
    public void increment(){
    	this.value++;
    }
    
    @Override
    public void reset(){
    	this.value-=last;
    }
}
