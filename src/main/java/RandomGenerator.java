import java.util.Random;

public final class RandomGenerator {

	public Random random;

	public RandomGenerator() {
		random = new Random();
	}

	public final int randomInRange(int low, int high) {
		int range = high - low + 1 ;
		int decide = random.nextInt() % range;
		if (decide < 0) decide = -decide;
		
		return (low + decide);
	}

}
