package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.detector.MathUtils;
import com.google.zxing.common.detector.WhiteRectangleDetector;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds a symbol's four corners from the white rectangle, takes the two lines with the fewest
 * colour transitions as the solid edges, and samples the grid from them.
 */
public final class GridDetector {
	public final WhiteRectangleDetector patternFinder;
	public final BitMatrix image;

	public GridDetector(BitMatrix image) throws NotFoundException {
		this.image = image;
		patternFinder = new WhiteRectangleDetector(image);
	}

	/**
	 * Pixel distance rounded to an int; the find methods divide by it.
	 */
	public static int distance(ResultPoint a, ResultPoint b) {
		return MathUtils.round(ResultPoint.distance(a, b));
	}

	public DetectorResult detect() throws NotFoundException {
		ResultPoint[] cornerPoints = patternFinder.detect();
		ResultPoint pointA = cornerPoints[0];
		ResultPoint pointB = cornerPoints[1];
		ResultPoint pointC = cornerPoints[2];
		ResultPoint pointD = cornerPoints[3];

		// Only four of the six corner pairs are scored; A-D and B-C are left out.
		List<LineScore> scores = new ArrayList<LineScore>(4);
		scores.add(countTransitions(pointA, pointB));
		scores.add(countTransitions(pointA, pointC));
		scores.add(countTransitions(pointB, pointD));
		scores.add(countTransitions(pointC, pointD));
		// Ascending by transitions, so the first two entries are the lines crossing the fewest
		// colour changes.
		Collections.sort(scores, new ByCountComparator());

		LineScore lineScore1 = scores.get(0);
		LineScore lineScore2 = scores.get(1);
		ResultPoint topResultPoint;
		ResultPoint leftResultPoint = null;
		ResultPoint rightResultPoint = null;

		// A corner on both of the two lowest lines gets count 2. If those lines share no corner,
		// every count is 1, top stays null and detection fails below.
		Map<ResultPoint, Integer> resultPointCount = new HashMap<ResultPoint, Integer>();
		incrementCount(resultPointCount, lineScore1.getPointA());
		incrementCount(resultPointCount, lineScore1.getPointB());
		incrementCount(resultPointCount, lineScore2.getPointA());
		incrementCount(resultPointCount, lineScore2.getPointB());

		topResultPoint = null;
		for (Map.Entry<ResultPoint, Integer> pointCount : resultPointCount.entrySet()) {
			ResultPoint resultPoint = pointCount.getKey();
			Integer count = pointCount.getValue();
			if (count == 2) {
				topResultPoint = resultPoint;
			} else if (leftResultPoint == null) {
				leftResultPoint = resultPoint;
			} else {
				rightResultPoint = resultPoint;
			}
		}
		if (leftResultPoint == null || topResultPoint == null || rightResultPoint == null) {
			throw NotFoundException.getNotFoundInstance();
		}
		ResultPoint[] topPoints = new ResultPoint[]{leftResultPoint, topResultPoint, rightResultPoint};
		ResultPoint.orderBestPatterns(topPoints);
		ResultPoint bottomLeftPoint = topPoints[0];
		ResultPoint relatedPoint = topPoints[1];
		ResultPoint bottomRightPoint = topPoints[2];
		ResultPoint bottomResultPoint = null;
		// The remaining corner is the one absent from the map; A is checked first, then B, then C,
		// otherwise D.
		if (resultPointCount.containsKey(pointA)) {
			if (!resultPointCount.containsKey(pointB)) {
				bottomResultPoint = pointB;
			} else if (!resultPointCount.containsKey(pointC)) {
				bottomResultPoint = pointC;
			} else {
				bottomResultPoint = pointD;
			}
		} else {
			bottomResultPoint = pointA;
		}

		int bottomLeftDimension = countTransitions(bottomRightPoint, bottomResultPoint).getTransitions();
		int topLeftDimension = countTransitions(bottomLeftPoint, bottomResultPoint).getTransitions();
		// Each count is rounded up to even, then 2 is added: 13 becomes 14 then 16, and 14 becomes
		// 16.
		bottomLeftDimension += (bottomLeftDimension & 0x01) == 1 ? 1 : 0; // +1 if odd
		bottomLeftDimension += 2;
		topLeftDimension += (topLeftDimension & 0x01) == 1 ? 1 : 0;
		topLeftDimension += 2;

		BitMatrix grid;
		ResultPoint correctedBottomRightPoint;
		// Square when neither size reaches 7/4 of the other. 16 and 28 give 4*28 = 112, not below
		// 7*16 = 112, so they take the rectangular branch.
		if (4 * bottomLeftDimension < 7 * topLeftDimension && 4 * topLeftDimension < 7 * bottomLeftDimension) {
			// The smaller of the two sizes sets the step used to nudge the fourth corner.
			correctedBottomRightPoint = findAlignmentPatternBySize(relatedPoint, bottomLeftPoint, bottomRightPoint, bottomResultPoint, Math.min(topLeftDimension, bottomLeftDimension));
			if (correctedBottomRightPoint == null) {
				correctedBottomRightPoint = bottomResultPoint;
			}
			// One size for both axes: the larger recount plus one, rounded up to even, so 17 gives
			// 18 and 18 gives 20.
			int dimensionCorrected = Math.max(countTransitions(bottomRightPoint, correctedBottomRightPoint).getTransitions(),
					countTransitions(bottomLeftPoint, correctedBottomRightPoint).getTransitions());
			dimensionCorrected++;
			dimensionCorrected += (dimensionCorrected & 0x01) == 1 ? 1 : 0;
			grid = sampleGrid(image,
					bottomRightPoint,
					relatedPoint,
					bottomLeftPoint,
					correctedBottomRightPoint,
					dimensionCorrected,
					dimensionCorrected);
		} else {
			// Each side is recounted to the corrected corner and rounded up to even, without the
			// +2 used above.
			correctedBottomRightPoint = findAlignmentPatternByRatio(relatedPoint, bottomLeftPoint, bottomRightPoint, bottomResultPoint, bottomLeftDimension, topLeftDimension);
			if (correctedBottomRightPoint == null) {
				correctedBottomRightPoint = bottomResultPoint;
			}
			int bottomRightDimension = countTransitions(bottomRightPoint, correctedBottomRightPoint).getTransitions();
			topLeftDimension = countTransitions(bottomLeftPoint, correctedBottomRightPoint).getTransitions();
			bottomRightDimension += (bottomRightDimension & 0x01) == 1 ? 1 : 0;
			topLeftDimension += (topLeftDimension & 0x01) == 1 ? 1 : 0;

			grid = sampleGrid(image,
					bottomRightPoint,
					relatedPoint,
					bottomLeftPoint,
					correctedBottomRightPoint,
					bottomRightDimension,
					topLeftDimension);
		}

		// Points in the same order as passed to sampleGrid.
		return new DetectorResult(grid, new ResultPoint[]{bottomRightPoint, relatedPoint, bottomLeftPoint, correctedBottomRightPoint});
	}

	/**
	 * Builds two candidates for the fourth corner. One moves it outward along midRight to
	 * bottomRight by distance(midTop, midLeft) / bottomRightDimension, and the other along midLeft
	 * to bottomRight by distance(midTop, midRight) / topLeftDimension; a 100 px side over 20
	 * modules gives a 5 px step. Returns the only in-bounds candidate, or null if neither is in
	 * bounds. When both are, the one whose transition counts best match the two dimensions wins,
	 * and a tie keeps the first.
	 */
	public final ResultPoint findAlignmentPatternByRatio(ResultPoint midTop, ResultPoint midLeft, ResultPoint midRight, ResultPoint bottomRight, int bottomRightDimension, int topLeftDimension) {
		// candidate moved away from midRight, step scaled by the module count
		float correction = (float) distance(midTop, midLeft) / bottomRightDimension;
		int norm = distance(midRight, bottomRight);
		float cos = (bottomRight.getX() - midRight.getX()) / norm;
		float sin = (bottomRight.getY() - midRight.getY()) / norm;
		ResultPoint previousRef = new ResultPoint(bottomRight.getX() + correction * cos, bottomRight.getY() + correction * sin);
		// candidate moved away from midLeft
		correction = (float) distance(midTop, midRight) / topLeftDimension;
		norm = distance(midLeft, bottomRight);
		cos = (bottomRight.getX() - midLeft.getX()) / norm;
		sin = (bottomRight.getY() - midLeft.getY()) / norm;
		ResultPoint nextRef = new ResultPoint(bottomRight.getX() + correction * cos, bottomRight.getY() + correction * sin);
		if (!isInBounds(previousRef)) {
			if (isInBounds(nextRef)) {
				return nextRef;
			}
			return null;
		}
		if (!isInBounds(nextRef)) {
			return previousRef;
		}
		int previousScore = Math.abs(bottomRightDimension - countTransitions(midRight, previousRef).getTransitions()) +
				Math.abs(topLeftDimension - countTransitions(midLeft, previousRef).getTransitions());
		int nextScore = Math.abs(bottomRightDimension - countTransitions(midRight, nextRef).getTransitions()) +
				Math.abs(topLeftDimension - countTransitions(midLeft, nextRef).getTransitions());
		if (previousScore <= nextScore) {
			return previousRef;
		}
		return nextRef;
	}

	/**
	 * Same two candidates, but both steps use alignmentSize. When both fit, the one whose two edge
	 * counts are closest to each other wins.
	 */
	public final ResultPoint findAlignmentPatternBySize(ResultPoint midTop, ResultPoint midLeft, ResultPoint midRight, ResultPoint bottomRight, int alignmentSize) {
		float correction = (float) distance(midTop, midLeft) / (float) alignmentSize;
		int norm = distance(midRight, bottomRight);
		float cos = (bottomRight.getX() - midRight.getX()) / norm;
		float sin = (bottomRight.getY() - midRight.getY()) / norm;
		ResultPoint previousRef = new ResultPoint(bottomRight.getX() + correction * cos, bottomRight.getY() + correction * sin);
		correction = (float) distance(midTop, midRight) / (float) alignmentSize;
		norm = distance(midLeft, bottomRight);
		cos = (bottomRight.getX() - midLeft.getX()) / norm;
		sin = (bottomRight.getY() - midLeft.getY()) / norm;
		ResultPoint nextRef = new ResultPoint(bottomRight.getX() + correction * cos, bottomRight.getY() + correction * sin);
		if (!isInBounds(previousRef)) {
			if (isInBounds(nextRef)) {
				return nextRef;
			}
			return null;
		}
		if (!isInBounds(nextRef)) {
			return previousRef;
		}
		int previousScore = Math.abs(countTransitions(midRight, previousRef).getTransitions() - countTransitions(midLeft, previousRef).getTransitions());
		int nextScore = Math.abs(countTransitions(midRight, nextRef).getTransitions() - countTransitions(midLeft, nextRef).getTransitions());
		if (previousScore <= nextScore) {
			return previousRef;
		}
		return nextRef;
	}

	/**
	 * Coordinates are floats and countTransitions truncates them, so an x in [0, width) lands on a
	 * valid column.
	 */
	public final boolean isInBounds(ResultPoint ref) {
		if (ref.getX() < 0 || ref.getX() >= image.getWidth()) return false;
		else if (ref.getY() <= 0 || ref.getY() >= image.getHeight()) return false;
		return true;
	}

	/**
	 * Absent keys start at 1.
	 */
	public static void incrementCount(Map<ResultPoint, Integer> resultPointCount, ResultPoint resultPoint) {
		Integer count = resultPointCount.get(resultPoint);
		resultPointCount.put(resultPoint, count == null ? 1 : count + 1);
	}

	/**
	 * Grid corners sit half a module in from the edges, at module centres, and are paired in
	 * argument order with the four image points.
	 */
	public static BitMatrix sampleGrid(BitMatrix image, ResultPoint topLeft, ResultPoint topRight, ResultPoint bottomLeft, ResultPoint bottomRight, int correctedTopRightX, int correctedTopRightY) throws NotFoundException {
		GridSampler sampler = GridSampler.getInstance();
		return sampler.sampleGrid(image, correctedTopRightX, correctedTopRightY,
				0.5F, 0.5F,
				correctedTopRightX - 0.5F, 0.5F,
				correctedTopRightX - 0.5F, correctedTopRightY - 0.5F,
				0.5F, correctedTopRightY - 0.5F,
				topLeft.getX(), topLeft.getY(),
				bottomRight.getX(), bottomRight.getY(),
				bottomLeft.getX(), bottomLeft.getY(),
				topRight.getX(), topRight.getY());
	}

	/**
	 * Bresenham walk counting colour changes, starting from the colour at from. The pixel at to is
	 * never sampled, and equal endpoints give 0. A black-white-black run counts 2.
	 */
	public final LineScore countTransitions(ResultPoint from, ResultPoint to) {
		int fromX = (int) from.getX();
		int fromY = (int) from.getY();
		int toX = (int) to.getX();
		int toY = (int) to.getY();
		// Steep lines swap axes so x is always the driving axis; every image.get swaps back.
		boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
		if (steep) {
			int temp = fromX;
			fromX = fromY;
			fromY = temp;

			temp = toX;
			toX = toY;
			toY = temp;
		}

		int dx = Math.abs(toX - fromX);
		int dy = Math.abs(toY - fromY);
		// Starting the error at -dx/2 makes y step halfway between pixel rows.
		int error = -dx / 2;
		int ystep = fromY < toY ? 1 : -1;
		int xstep = fromX < toX ? 1 : -1;
		int transitions = 0;
		boolean inBlack = image.get(steep ? fromY : fromX, steep ? fromX : fromY);
		for (int x = fromX, y = fromY; x != toX; x += xstep) {
			boolean isBlack = image.get(steep ? y : x, steep ? x : y);
			if (isBlack != inBlack) {
				transitions++;
				inBlack = isBlack;
			}
			error += dy;
			if (error > 0) {
				// Ends the walk if y has already reached its end before x has.
				if (y == toY) {
					break;
				}
				y += ystep;
				error -= dx;
			}
		}
		return new LineScore(from, to, transitions);
	}

	/**
	 * Keeps the endpoints with the count so detect can tell which corners the low-count lines
	 * share.
	 */
	public static final class LineScore {
		public final ResultPoint pointA;
		public final ResultPoint pointB;
		public final int transitions;

		public LineScore(ResultPoint pointA, ResultPoint pointB, int transitions) {
			this.pointA = pointA;
			this.pointB = pointB;
			this.transitions = transitions;
		}

		public ResultPoint getPointA() {
			return pointA;
		}

		public ResultPoint getPointB() {
			return pointB;
		}

		public int getTransitions() {
			return transitions;
		}

		@Override
		public String toString() {
			return pointA + "/" + pointB + '/' + transitions;
		}

	}

	public static final class ByCountComparator implements Serializable, Comparator<LineScore> {
		@Override
		public int compare(LineScore lineScore1, LineScore lineScore2) {
			// Counts are never negative, so the subtraction cannot overflow.
			return lineScore1.getTransitions() - lineScore2.getTransitions();
		}
	}

}
