// Stand-in for CrystalRangeSeekbar's range listener: called with the selected min and max values.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
