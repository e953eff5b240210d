/*
 * Builds the scenery list at construction, namely bushes, drifting clouds and far mountains with
 * random spacing, sizes and depths, and forwards each update to every object in both lists.
 */
package com.synetra;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

public class EnvironmentManager {
	
	Array<EnvironmentObject> happyEnvObjects = new Array<EnvironmentObject>();
	Array<EnvironmentObject> sadEnvObjects = new Array<EnvironmentObject>();
	
	public EnvironmentManager(int level){
		loadLevel(level);
	}
	
	public void update(){
		for(EnvironmentObject eo : happyEnvObjects){
			eo.update();
		}
		for(EnvironmentObject eo : sadEnvObjects){
			eo.update();
		}
	}
	
	private void loadLevel(int id){
		
		//BUSHES ON HAPPY SIDE
		for(int i=0;i<60;i+=(MathUtils.random(2f)+1.25f)){
			// Because i is an int, adding 1.25 to 3.25 truncates the sum, so bushes land 1 to 3
			// units apart across x 0 to 59.
			float bushZ = MathUtils.random(2,2.5f);
			happyEnvObjects.add(new EnvironmentObject(new Vector3(i, -0.5f, bushZ), MathUtils.random(3.5f, 4.5f), EnvironmentObject.Type.Bush, 0));
		}
		
		//CLOUDS ON HAPPY SIDE
		int cloudXCoord = -20;
		// The step is added before the test and truncated to an int, so clouds are placed 4 to 7
		// units apart, starting no lower than x -16 and stopping below 160.
		while((cloudXCoord+=MathUtils.random(4f,8f))<160){
			
			EnvironmentObject.Type type = EnvironmentObject.Type.Cloud1;
			
			// random(5) gives 0 to 5, so this picks one of the six cloud types evenly.
			int cloudTypeRandom = MathUtils.random(5)+1;
			if(cloudTypeRandom==1){type = EnvironmentObject.Type.Cloud1;}
			else if(cloudTypeRandom==2){type = EnvironmentObject.Type.Cloud2;}
			else if(cloudTypeRandom==3){type = EnvironmentObject.Type.Cloud3;}
			else if(cloudTypeRandom==4){type = EnvironmentObject.Type.Cloud4;}
			else if(cloudTypeRandom==5){type = EnvironmentObject.Type.Cloud5;}
			else if(cloudTypeRandom==6){type = EnvironmentObject.Type.Cloud6;}
			
			happyEnvObjects.add(new EnvironmentObject(new Vector3(cloudXCoord, 1, MathUtils.random(-20f, -2f)), MathUtils.random(5.5f, 8.5f), type, -0.015f));
		}
		
		//MOUNTAINS FAR IN THE BACKGROUND ON THE HAPPY SIDE
		for(int i=-20;i<100;i+=MathUtils.random(4,9)){
			EnvironmentObject.Type type = EnvironmentObject.Type.Mountain1;
			// random(40) gives 0 to 40, so Mountain4 takes 11 of the 41 values and the other types
			// 10 each.
			int mountainTypeRand = MathUtils.random(40);
			
			if(mountainTypeRand<10){type = EnvironmentObject.Type.Mountain1;}
			else if(mountainTypeRand<20){type = EnvironmentObject.Type.Mountain2;}
			else if(mountainTypeRand<30){type = EnvironmentObject.Type.Mountain3;}
			else if(mountainTypeRand<41){type = EnvironmentObject.Type.Mountain4;}
			
			// Farther mountains (more negative z) sit lower: z = -10 gives y = -7.
			float zVal = MathUtils.random(-14f,-3.1f);
			happyEnvObjects.add(new EnvironmentObject(new Vector3(i, -4+zVal*0.3f, zVal), 15, type, 0));
		}
		
		
	}

}
