/*
 * Simulates and animates the player character on a 2D plane, with the current world, light or
 * dark, chosen by Game.lightWorld. Game calls jump and update each frame; update turns input into
 * speed, applies gravity, resolves collisions through the four probe methods, checks reapers and
 * the egg goal, then builds the model matrix. Each probe method tests a few points against nearby
 * level cubes and writes the contact into the vector it is given. The probe methods share the
 * public scratch vectors, so each call overwrites the others' points. Animation frames are static
 * arrays loaded by the first instance, and getTexture picks from them using animationState and the
 * fractional activeTexture.
 */
package com.synetra;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class GameCharacter {
	
	public AnimationState animationState;
	
	public enum AnimationState {Idle, Running, Jumping};
	
	/**
	 * Per-update units: the light world has the lower top speed and acceleration but the higher
	 * jump force.
	 */
	public float maxLightSpeed = 0.06f, maxDarkSpeed = 0.08f;
	public float accelerationLight = 0.00075f, accelerationDark = 0.001f;
	public float breakSpeed = 0.005f;
	public float currentSpeed = 0;
	
	public boolean stuck = false;
	
	public Vector3 position;
	
	float jumpForce = 0f;
	float gravity = 0.0025f;
	float maxJumpForceLight = 0.08f, maxJumpForceDark = 0.06f;
	
	public Mesh mesh;
	private static Texture[][] idleTextures, runTextures, jumpTextures;
	/**
	 * Fractional frame index, truncated in getTexture, so frames can advance by fractions per
	 * update.
	 */
	public float activeTexture = 0f;
	
	public Matrix4 modelMatrix;
	
	/**
	 * Receives the contact point from the collision methods during update.
	 */
	private Vector3 collisionVector;
	boolean directionRight;
	
	public Vector3 collisionVector1 = new Vector3();
	public Vector3 collisionVector2 = new Vector3();
	public Vector3 collisionVector3 = new Vector3();
	public Vector3 collisionVector4 = new Vector3();
	public Vector3 collisionVector5 = new Vector3();
	public Vector3 objectPosition = new Vector3();
	
	
	public GameCharacter() {
		directionRight = true;
		animationState = AnimationState.Idle;
		position = new Vector3();
		collisionVector = new Vector3();
		mesh = createQuad();
		// Loaded only once for all instances; frame numbers are zero-padded to four digits, e.g.
		// i=0 gives ".0001" and i=9 gives ".0010".
		if(idleTextures == null) {
			idleTextures = new Texture[2][25];
			for(int i=0; i<25; i++) {
				idleTextures[0][i] = new Texture(Gdx.files.internal("data/Character/Chill/CharacterREF_v06_happy/"
						+ "CharacterREF_v06_happy.00" + (i+1 < 10 ? 0 : "") + (i+1) + ".png"), true);
				idleTextures[0][i].setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
				idleTextures[1][i] = new Texture(Gdx.files.internal("data/Character/Chill/CharacterREF_v06_angry/"
						+ "CharacterREF_v06_angry.00" + (i+1 < 10 ? 0 : "") + (i+1) + ".png"), true);
				idleTextures[1][i].setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
			}
			
			runTextures = new Texture[2][20];
			for(int i=0; i<20; i++) {
				// Run and jump frames are numbered from 26, so i=0 loads ".0026" and i=19 loads
				// ".0045".
				runTextures[0][i] = new Texture(Gdx.files.internal("data/Character/Running/Happy/CharacterREF_v06_happy_run.00" + (i+26) + ".png"), true);
				runTextures[0][i].setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
				runTextures[1][i] = new Texture(Gdx.files.internal("data/Character/Running/Angry/CharacterREF_v06_angry_run.00" + (i+26) + ".png"), true);
				runTextures[1][i].setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
			}
			
			jumpTextures = new Texture[2][20];
			for(int i=0; i<20; i++) {
				jumpTextures[0][i] = new Texture(Gdx.files.internal("data/Character/Jump/Happy/CharacterREF_v06_happy_jump.00" + (i+26) + ".png"), true);
				jumpTextures[0][i].setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
				jumpTextures[1][i] = new Texture(Gdx.files.internal("data/Character/Jump/Angry/CharacterREF_v06_angry_jump.00" + (i+26) + ".png"), true);
				jumpTextures[1][i].setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
			}
		}
		modelMatrix = new Matrix4();
	}
	
	/**
	 * Row 0 holds light-world frames and row 1 dark-world frames; update keeps activeTexture in
	 * range for the current state's array.
	 */
	public Texture getTexture(Game g) {
		if(animationState == AnimationState.Idle) {
			return idleTextures[g.lightWorld ? 0 : 1][(int) activeTexture];
		} else if(animationState == AnimationState.Running) { 
			return runTextures[g.lightWorld ? 0 : 1][(int) activeTexture];
		} else if(animationState == AnimationState.Jumping) {
			return jumpTextures[g.lightWorld ? 0 : 1][(int) activeTexture];
		}
		return null;
	}
	
	public void update(Game g) {
		
		// Facing only changes when speed has the opposite sign, so a stop keeps the last facing.
		if(directionRight) {
			if(currentSpeed < 0) directionRight = false;
		} else {
			if(currentSpeed > 0) directionRight = true;
		}
		
		// ANIMATION STATE
		if(jumpForce > 0 || animationState == AnimationState.Jumping) {
			if(animationState != AnimationState.Jumping) {
				animationState = AnimationState.Jumping;
				activeTexture = 0;
			}
		} else if(Math.abs(currentSpeed) > 0.001f && !stuck) {
			// Idle frames run up to 24.5, past the 20 run frames, so switching to Running restarts
			// at 19, which then wraps under % 20.
			if(animationState == AnimationState.Idle) activeTexture = 19;
			animationState = AnimationState.Running;
		} else {
			animationState = AnimationState.Idle;
		}
		
		// ACTIVATE NEXT TEXTURE
		if(animationState == AnimationState.Idle) {
			// Half a frame per update, so the 25-frame idle loop takes 50 updates.
			activeTexture = (activeTexture+0.5f)%25;
		} else if(animationState == AnimationState.Running) {
			// Running frame rate follows speed: at the dark maximum 0.08 the frame advances 0.8
			// per update.
			activeTexture = (activeTexture+Math.abs(currentSpeed)*10)%20;
		} else if(animationState == AnimationState.Jumping) {
			// Advances half a frame until reaching 18, then holds on the last frame 19, e.g. 17.5
			// to 18.0, then 19.
			activeTexture = activeTexture >= 18 ? 19 : activeTexture+0.5f;
		}
		
		// A trap only holds the character in the light world; switching to dark frees it.
		if(stuck && !g.lightWorld) stuck = false;
		
		// MOVE
		if(!stuck) {
			if(Gdx.input.isKeyPressed(Keys.D)) {
				// Pressing against current motion brakes by breakSpeed 0.005 instead of the small
				// acceleration, so turning is quick; from rest in the light world it takes 80
				// updates to reach 0.06.
				if(currentSpeed < 0) {
					currentSpeed += breakSpeed;
				} else {
					currentSpeed += g.lightWorld ? accelerationLight : accelerationDark;
				}
				currentSpeed = Math.min(currentSpeed, g.lightWorld ? maxLightSpeed : maxDarkSpeed);
				position.x += currentSpeed;
			} else if(Gdx.input.isKeyPressed(Keys.A)) {
				if(currentSpeed > 0) {
					currentSpeed -= breakSpeed;
				} else {
					currentSpeed -= g.lightWorld ? accelerationLight : accelerationDark;
				}
				currentSpeed = Math.max(currentSpeed, g.lightWorld ? -maxLightSpeed : -maxDarkSpeed);
				position.x += currentSpeed;
			} else {
				// With neither key held only the speed decays; position is not advanced in this
				// branch.
				if(currentSpeed < 0) {
					currentSpeed += breakSpeed;
				} else if(currentSpeed > 0) {
					currentSpeed -= breakSpeed;
				}
				// Snaps small speeds to zero so the decay cannot flip sign around zero, e.g. 0.007
				// becomes 0.002, then 0.
				if(Math.abs(currentSpeed) < breakSpeed) currentSpeed = 0; 
			} 
			
			// Shifts 0.01 ahead before probing and back after, so a wall touching the edge still
			// counts; a hit at cube min x 5 leaves x at 4.74 and cuts speed by 1.5 times the
			// acceleration, never below zero.
			if(currentSpeed > 0) {
				position.x += 0.01f;
				if(collisionRight(g, collisionVector)) {
					position.x = collisionVector.x-0.25f;
					currentSpeed -= (g.lightWorld ? accelerationLight : accelerationDark)*1.5f;
					if(currentSpeed < 0) currentSpeed = 0;
				}
				position.x -= 0.01f;
			} else if(currentSpeed < 0) {
				position.x -= 0.01f;
				if(collisionLeft(g, collisionVector)) {
					position.x = collisionVector.x+0.25f;
					currentSpeed += (g.lightWorld ? accelerationLight : accelerationDark)*1.5f;
					if(currentSpeed > 0) currentSpeed = 0;
				}
				position.x += 0.01f;
			}
		}
		// Gravity applies every update even on ground; the ground snap below then clamps the
		// resulting negative force back to 0.
		jumpForce -= gravity;
		position.y += jumpForce;
		
		// Head contact only while rising: the top is placed 1 unit under the cube's min y and the
		// rise stops.
		if(jumpForce > 0 && collisionTop(g, collisionVector)) {
			position.y = collisionVector.y-1;
			jumpForce = 0;
		}
		
		if(jumpForce < 0) {	
			if(collisionGround(g, collisionVector)) {
				// Puts the feet probe at y+0.25 exactly on the cube top and ends any jump
				// animation.
				position.y = collisionVector.y-0.25f;
				jumpForce = Math.max(jumpForce, 0);
				if(animationState == AnimationState.Jumping) {
					animationState = AnimationState.Idle;
				}
			} 
		}
		
		// Reapers only harm in the dark world; overlap is a box of half sizes 0.5, 0.8 and 0.5
		// between the reaper centre raised 0.5 and the character centre raised 0.5.
		if(!g.lightWorld) {
			// REAPERS
			Vector3 reaperCenter = new Vector3();
			for(Entity2D r : g.level.reapers) {
				reaperCenter.set(r.position).add(0, 0.5f, 0);
				if(Math.abs(position.x - reaperCenter.x) < 0.5f && Math.abs(position.y + 0.5f - reaperCenter.y) < 0.8f && Math.abs(position.z - reaperCenter.z) < 0.5) {
					g.level.reset();
				}
			}
		}
		
		// GOAL
		Vector3 eggCenter = new Vector3(g.level.egg.position).add(0, 0.3f, 0);
		if(Math.abs(position.x - eggCenter.x) < 0.45 && Math.abs(position.y + 0.5f - eggCenter.y) < 0.7f) {
			g.level.level++;
			g.level.reset();
		}
		
		// PLACE MODEL CORRECTLY
		modelMatrix.setToTranslation(position.x, position.y+0.2f, position.z); 
		modelMatrix.rotate(0f, 1f, 0f, directionRight ? 0 : 180);
	}
	
	/**
	 * Needs ground contact and a force that is no longer rising; with gravity 0.0025 a light jump
	 * of 0.08 rises 1.24 units over 31 updates, a dark jump of 0.06 about 0.69.
	 */
	public void jump(Game g) {
		if(isJumpReady(g)) {
			if(!stuck) {
				if(jumpForce <= 0) jumpForce = g.lightWorld ? maxJumpForceLight : maxJumpForceDark;
			}
		}
	}
	
	/**
	 * Probes the right edge at heights 1, 0.6 and 0.3, testing only cubes within squared distance
	 * 2 of the middle probe; in the dark world destructable cubes explode instead of blocking, and
	 * the last blocking cube in list order sets collisionAt to its box min.
	 */
	public boolean collisionRight(Game g, Vector3 collisionAt) {
		boolean collision = false;
		collisionVector1.set(position.x+0.25f, position.y+1f, 0);
		collisionVector2.set(position.x+0.25f, position.y+0.6f, 0);
		collisionVector3.set(position.x+0.25f, position.y+0.3f, 0);
		for(Entity3D c : g.level.cubes) {
			objectPosition.set(c.position.x, c.position.y, 0);
			if(objectPosition.dst2(collisionVector2) < 2) {
				if(c.getBoundingBox().contains(collisionVector1) || c.getBoundingBox().contains(collisionVector2) || c.getBoundingBox().contains(collisionVector3)) {
					if(c instanceof Cube_Destructable) {
						if(!g.lightWorld) {
							((Cube_Destructable) c).explode(g, this.currentSpeed);
						} else {
							collisionAt.set(c.getBoundingBox().min);
							collision = true;
						}
					} else {
						collisionAt.set(c.getBoundingBox().min);
						collision = true;
					}
				}
				if(c.position.x > position.x+2) {
					break;
				}
			}
		}
		return collision;
	}
	
	/**
	 * Mirrors collisionRight on the left edge at heights 0.8, 0.6 and 0.4, reporting the blocking
	 * box max.
	 */
	public boolean collisionLeft(Game g, Vector3 collisionAt) {
		boolean collision = false;
		collisionVector1.set(position.x-0.25f, position.y+0.8f, 0);
		collisionVector2.set(position.x-0.25f, position.y+0.6f, 0);
		collisionVector3.set(position.x-0.25f, position.y+0.4f, 0);
		for(Entity3D c : g.level.cubes) {
			objectPosition.set(c.position.x, c.position.y, 0);
			if(objectPosition.dst2(collisionVector2) < 2) {
				if(c.getBoundingBox().contains(collisionVector1) || c.getBoundingBox().contains(collisionVector2) || c.getBoundingBox().contains(collisionVector3)) {
					if(c instanceof Cube_Destructable) {
						if(!g.lightWorld) {
							((Cube_Destructable) c).explode(g, this.currentSpeed);
						} else {
							collisionAt.set(c.getBoundingBox().max);
							collision = true;
						} 
					}else {
						collisionAt.set(c.getBoundingBox().max);
						collision = true;
					}
				}
				if(c.position.x > position.x+2) {
					break;
				}
			}
		}
		return collision;
	}
	
	/**
	 * Probes three points across the head line at y+1 and reports the box min for the head snap.
	 */
	public boolean collisionTop(Game g, Vector3 collisionAt) {
		boolean collision = false;
		collisionVector1.set(position.x+0.25f, position.y+1f, 0);
		collisionVector2.set(position.x, position.y+1f, 0);
		collisionVector3.set(position.x-0.25f, position.y+1f, 0);
		for(Entity3D c : g.level.cubes) {
			objectPosition.set(c.position.x, c.position.y, 0);
			if(objectPosition.dst2(collisionVector2) < 2) {
				if(c.getBoundingBox().contains(collisionVector1) || c.getBoundingBox().contains(collisionVector2) || c.getBoundingBox().contains(collisionVector3)) {
					collisionAt.set(c.getBoundingBox().min);
					collision = true;
				}
				if(c.position.x > position.x+2) {
					break;
				}
			}
		}
		return collision;
	}
	
	/**
	 * Probes the feet line at y+0.25; each Cube type has its own rule, and cubes of any other type
	 * are ignored.
	 */
	public boolean collisionGround(Game g, Vector3 collisionAt) {
		boolean collision = false;
		collisionVector1.set(position.x+0.25f, position.y+0.25f, 0);
		collisionVector2.set(position.x, position.y+0.25f, 0);
		collisionVector3.set(position.x-0.25f, position.y+0.25f, 0);
		for(Entity3D c : g.level.cubes) {
			objectPosition.set(c.position.x, c.position.y, 0);
			if(objectPosition.dst2(collisionVector2) < 2) {
				if(c.getBoundingBox().contains(collisionVector1) || c.getBoundingBox().contains(collisionVector2) || c.getBoundingBox().contains(collisionVector3)) {
					if(c instanceof Cube) {
						// Starts shaking only once, and not on dead or recyclable cubes.
						if(!((Cube) c).shaking && !((Cube) c).dead && !c.readyToRecycle) {
							((Cube) c).shaking = true;
						}
						collisionAt.set(c.getBoundingBox().max);
						collision = true;
					} else if (c instanceof Cube_Trap) {
						if(!((Cube_Trap) c).shaking && !((Cube_Trap) c).dead && !c.readyToRecycle) {
							((Cube_Trap) c).shaking = true;
						}
						// In the light world, standing with at least two of the narrower probes
						// (±0.15 and centre) on a trap sticks the character and activates its
						// bush.
						if(g.lightWorld) {
							collisionVector4.set(position.x+0.15f, position.y+0.25f, 0);
							collisionVector5.set(position.x-0.15f, position.y+0.25f, 0);
							int collisions = 0;
							collisions += c.getBoundingBox().contains(collisionVector4) ? 1 : 0;
							collisions += c.getBoundingBox().contains(collisionVector2) ? 1 : 0;
							collisions += c.getBoundingBox().contains(collisionVector5) ? 1 : 0;
							if(collisions >= 2) {
								stuck = true;
								((Cube_Trap) c).stickerBush.activated = true;
							}
						}
						collisionAt.set(c.getBoundingBox().max);
						collision = true;
					} else if(c instanceof Cube_Destructable) {
						// An exploded destructable cube no longer supports the character.
						if(!((Cube_Destructable) c).exploded) {
							collisionAt.set(c.getBoundingBox().max);
							collision = true;
						}
					} else if (c instanceof Cube_Solid) {
						collisionAt.set(c.getBoundingBox().max);
						collision = true;
					}
				}
				if(c.position.x > position.x+2) {
					break;
				}
			}
		}
		return collision;
	}
	
	/**
	 * Uses the full ground test, so checking readiness also starts cube shaking and trap sticking.
	 */
	public boolean isJumpReady(Game g) {
		return collisionGround(g, collisionVector);
	}
	
	/**
	 * Builds a 1×1 quad with its origin at the bottom centre, x from -0.5 to 0.5 and y from 0 to
	 * 1; v runs 1 at the bottom to 0 at the top so images appear upright.
	 */
	public Mesh createQuad() {
		float verts[] = new float[16];
		int i = 0;
		float scale = 0.5f;
		
		verts[i++] = -1*scale; // xy
		verts[i++] = 0f;
		verts[i++] = 0f; // uv
		verts[i++] = 1f;
		
		verts[i++] = 1*scale; // xy
		verts[i++] = 0f;
		verts[i++] = 1f; // uv
		verts[i++] = 1f;
		
		verts[i++] = 1*scale; // xy
		verts[i++] = 2*scale;
		verts[i++] = 1f; // uv
		verts[i++] = 0f;

		verts[i++] = -1*scale; // xy
		verts[i++] = 2*scale;
		verts[i++] = 0f; // uv
		verts[i++] = 0f;
		
		Mesh tmpMesh = new Mesh(true, 4, 0, new VertexAttribute(Usage.Position, 2, "a_position"), new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0"));
		tmpMesh.setVertices(verts);
		return tmpMesh;
	}
}
