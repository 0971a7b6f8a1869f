/*
 * Drag states of a crop frame; CropHighlight.setMode redraws only when this value changes.
 */
package os.imlianlian.telbezo.image.filter.view;

/**
 * 裁剪框的拖动方式
 */
enum CropMode {
	None, Move, Grow
}
