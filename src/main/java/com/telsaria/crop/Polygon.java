package com.telsaria.crop;

/**
 * A polygon as x, y pairs of its vertices.
 */
public class Polygon {
	private final float[] vertices;

	public Polygon(float[] vertices) {
		this.vertices = vertices;
	}

	public float[] getVertices() {
		return vertices;
	}
}
