package listener;

import com.huawei.hmf.tasks.OnSuccessListener;

/**
 * Success callback of a body-segmentation task.
 */
public interface OnSegmentationSuccessListener<T> extends OnSuccessListener<T> {
}
