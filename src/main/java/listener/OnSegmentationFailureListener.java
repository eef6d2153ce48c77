package listener;

import com.huawei.hmf.tasks.OnFailureListener;

/**
 * Failure callback of a body-segmentation task.
 */
public interface OnSegmentationFailureListener extends OnFailureListener {
}
