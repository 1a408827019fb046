/*
 * Simulates one bouncing, sparkling point inside a rectangle the size of the screen. Update
 * advances a sparkle timer, bounces off the walls, tests collisions against later stars in the
 * same array, fades the scale back toward 1 and renormalizes the direction. UpdatePositions then
 * moves the point and clears the collision flag. Each collision is handled for both stars of a
 * pair: CheckCollision reflects this star and calls Collide on the other. Every scale bump is 1.5
 * and is capped at m_fMaxScale, and bumps from walls or hits happen at most once between
 * UpdatePositions calls.
 */
package com.norrenex.constellationstvlivewallpaper.mainrender;

import android.util.Log;

import com.norrenex.lib_ui_base.common.FilteredRandomFloat;

//##########################################################################################
// Класс для каждой звездочки
//
//##########################################################################################

public class ShiningStar
{
    /**
     * Set by the first wall or star hit and cleared only in UpdatePositions, so several hits in
     * one step still grow the scale only once.
     */
    private boolean				m_bCollision = false;

    /**
     * Toggled by InverseAxis; when set, GetPosXWorld and GetPosYWorld return negated coordinates.
     */
    private boolean             m_bInverseAxis = false;

	/**
	 * Sparkle period in time units; it also gates every scale bump, which happens only while the
	 * period is below 9990.
	 */
	private float				m_fSparkleMaxTicks = 400.0f;

	// Параметры основной точки
	private float				m_fXPos = 0.0f;
	private float				m_fYPos = 0.0f;
	private float				m_fXDir = 0.0f;
	private float				m_fYDir = 0.0f;
	/**
	 * Distance per unit of fTimeScale in UpdatePositions; Update keeps the direction at unit
	 * length, so this value alone sets the pace.
	 */
	private float				m_fSpeed = 1.0f;

	/**
	 * Keeps the point at least this far from each wall; two stars collide when their centres are
	 * closer than twice this value.
	 */
	private float				m_fRadius = 1.0f;

	// Параметры для "вспышек"
	private float				m_fSparklePos = 0.0f;
	/**
	 * Current display scale; it rests at 1.0, is bumped by 1.5 on events and decays by 0.15 per
	 * time unit.
	 */
	private float				m_fScale = 1.0f;
	/**
	 * Upper bound for bumps; with 2.5, a single bump from 1.0 already reaches the cap.
	 */
	private float				m_fMaxScale = 2.5f;

	private float				m_fScreenSizeX = 100.0f;
	private float				m_fScreenSizeY = 100.0f;

	public ShiningStar() {}

    public void InverseAxis()
    {
        m_bInverseAxis = !m_bInverseAxis;
    }

    public void SetSparkleMaxTicks(float fMaxTicks)
    {
        m_fSparkleMaxTicks = fMaxTicks;
    }

	public void					SetPosX(float fX) { m_fXPos = fX; }
    public void					SetPosY(float fY) { m_fYPos = fY; }

	public float				GetPosX() { return m_fXPos; }
	public float				GetPosY() { return m_fYPos; }

    /**
     * Maps the position to coordinates centred on the rectangle: with width 100 and x 30 the
     * result is -20, or 20 when the axis is inverted.
     */
    public float				GetPosXWorld()
    {
        if(m_bInverseAxis)
            return -(m_fXPos - m_fScreenSizeX / 2.0f);
        else
            return  (m_fXPos - m_fScreenSizeX / 2.0f);
    }
    public float				GetPosYWorld()
    {
        if(m_bInverseAxis)
            return -(m_fYPos - m_fScreenSizeY / 2.0f);
        else
            return  (m_fYPos - m_fScreenSizeY / 2.0f);
    }

    public void                 SetSpeed(float fSpeed)
	{
		m_fSpeed = fSpeed;
	}

	public void					SetScreenSize(float fX,float fY)
	{
		m_fScreenSizeX = fX; 
		m_fScreenSizeY = fY;
	}

	public void					SetMaxScale(float fScale)
	{
        if(fScale < 1.0f)
        {
            Log.d("SetMaxScale FAIL", "++++++++++++++++++++++++++++:" + fScale);
            return;
        }
        m_fMaxScale = fScale;
	}

    public float				GetScale()
    {
        return m_fScale;
    }

    public void					SetRadius(float fRadius) { m_fRadius = fRadius; }
    public float				GetRadius() { return m_fRadius; }

    public void					SetDirection(float fDir)
	{
		m_fXDir = (float)Math.cos(fDir);
		m_fYDir = (float)Math.sin(fDir);
	}

	/**
	 * Multiplies the random value by 360 degrees, converts it to radians and stores the matching
	 * unit vector.
	 */
	public void					GenerateDirection(FilteredRandomFloat rand)
	{
		double dDirection = Math.toRadians(rand.NextFloat() * 360.0);
		m_fXDir = (float)Math.cos(dDirection);
		m_fYDir = (float)Math.sin(dDirection);
	}

	/**
	 * Starts the timer at the period times the random value, so stars created together need not
	 * sparkle on the same update.
	 */
	public void					GenerateSparkleTime(FilteredRandomFloat rand)
	{
		m_fSparklePos = m_fSparkleMaxTicks * rand.NextFloat();
	}

	/**
	 * Works on positions from the last UpdatePositions. iID is this star's index in arrStars, and
	 * only stars after it, up to iStarNum, are tested, so each pair is handled once per pass.
	 */
	public void					Update(int iID, ShiningStar[] arrStars, int iStarNum, float fTimeScale)
	{
		// Обновим анимацию
		m_fSparklePos += fTimeScale;

		// With period 400 and fTimeScale 1 this fires every 400 calls; the timer restarts at 0 and
		// drops any overshoot.
		if(m_fSparklePos >= m_fSparkleMaxTicks)
		{
			m_fSparklePos = 0;
			if(m_fSparkleMaxTicks < 9990)
			{
					m_fScale += 1.5f;
					m_fScale = Math.min(m_fScale, m_fMaxScale);
            }
		}

        // Столкновение со стенами границ
        float fDist = m_fRadius;

        boolean bWallsHit = false;

        // Each wall pushes the point back inside and flips only the matching direction component,
        // which leaves the vector length unchanged.
        if(m_fXPos <= fDist)
        {
            m_fXPos = fDist;
            m_fXDir = -m_fXDir;
            bWallsHit = true;
        }
        if(m_fXPos >= m_fScreenSizeX - fDist)
        {
            m_fXPos = m_fScreenSizeX - fDist;
            m_fXDir = -m_fXDir;
            bWallsHit = true;
        }
        if(m_fYPos <= fDist)
        {
            m_fYPos = fDist;
            m_fYDir = -m_fYDir;
            bWallsHit = true;
        }
        if(m_fYPos >= m_fScreenSizeY - fDist)
        {
            m_fYPos = m_fScreenSizeY - fDist;
            m_fYDir = -m_fYDir;
            bWallsHit = true;
        }

        // Wall bounces share the collision flag with star hits, so hitting a wall and another star
        // in the same step grows the scale only once.
        if(bWallsHit)
        {
            if(m_bCollision == false)
            {
                if(m_fSparkleMaxTicks < 9990)
                {
                    m_fScale += 1.5f;
                    m_fScale = Math.min(m_fScale, m_fMaxScale);
                }
                m_bCollision = true;
            }
        }

        // Столкновения с остальными звездочками слоя
        for (int i = iID + 1; i < iStarNum; i++)
            CheckCollision(arrStars[i]);

        // Фейдинг звездочек
        if(m_fScale > 1.0f)
        {
            // Decay is tied to fTimeScale: falling from the cap of 2.5 back to 1.0 takes 10 time
            // units.
            m_fScale -= fTimeScale * 0.15f;
            m_fScale  = Math.max(m_fScale, 1.0f);
        }

        // Нормализуем вектор направления
        float xx = m_fXDir * m_fXDir + m_fYDir * m_fYDir;
        // Reflections are computed in double and cast to float, so renormalizing stops the vector
        // length, and with it the speed, from drifting.
        float length = (float)Math.sqrt(xx);
        m_fXDir = m_fXDir / length;
        m_fYDir = m_fYDir / length;
    }

	/**
	 * Moves along the direction by speed times fTimeScale, clamps the point into [radius, size -
	 * radius] and ends the collision window by clearing m_bCollision.
	 */
	public void					UpdatePositions(float fTimeScale)
	{
		// Обновление позиции
		m_fXPos += m_fXDir * m_fSpeed * fTimeScale;
		m_fYPos += m_fYDir * m_fSpeed * fTimeScale;

		// Ограничим если она вдруг пошла за границы
		float fDist = m_fRadius;

		m_fXPos = Math.max(m_fXPos, fDist);
		m_fXPos = Math.min(m_fXPos, m_fScreenSizeX - fDist);
		m_fYPos = Math.max(m_fYPos, fDist);
		m_fYPos = Math.min(m_fYPos, m_fScreenSizeY - fDist);

		m_bCollision = false;
	}

	/**
	 * Returns true when the centres are closer than two of this star's radii; the other star's
	 * radius is never consulted.
	 */
	public boolean				CheckCollision(ShiningStar other)
	{
		boolean bCollided = false;
		double dPosX = other.GetPosX();
		double dPosY = other.GetPosY();

		double fDeltaX = dPosX - m_fXPos;
		double fDeltaY = dPosY - m_fYPos;

		if(fDeltaX * fDeltaX + fDeltaY * fDeltaY < 4.0 * m_fRadius * m_fRadius)
		{
			// Столкновение двух звездочек, отразим вектор скоростей
			double fLength = Math.sqrt(fDeltaX * fDeltaX + fDeltaY * fDeltaY);
			fDeltaX /= fLength;
			fDeltaY /= fLength;

			double dotproduct = m_fXDir * fDeltaX + m_fYDir * fDeltaY;

			// Reflects only when moving toward the other star, so overlapping stars that already
			// move apart are not turned back; direction (1,0) with normal (1,0) gives dot 1 and
			// the new direction (-1,0).
			if(dotproduct > 0.0)
			{
				m_fXDir = (float)(m_fXDir - 2.0 * dotproduct * fDeltaX);
				m_fYDir = (float)(m_fYDir - 2.0 * dotproduct * fDeltaY);
			}

			// This star sparkles from the hit too, at most once per frame, as the other does in Collide.
			if(m_bCollision == false)
			{
				if(m_fSparkleMaxTicks < 9990)
				{
					m_fScale += 1.5f;
					m_fScale = Math.min(m_fScale, m_fMaxScale);
				}
				m_bCollision = true;
			}

			// Passes the same contact to the other star so both directions change in one test,
			// which is why Update scans only later indices.
			other.Collide(this);
			bCollided = true;
		}

		return bCollided;
	}

	/**
	 * Mirrors the contact step of CheckCollision from the other star's side, with the normal
	 * pointing from this star toward the caller.
	 */
	public void					Collide(ShiningStar other)
	{
		// Отражаем только ту часть вектора скорости,
		// которая направлена в сторону другой звездочки

		// Столкновение двух звездочек, отразим вектор скоростей
		double dPosX = other.GetPosX();
		double dPosY = other.GetPosY();

		double fDeltaX = dPosX - m_fXPos;
		double fDeltaY = dPosY - m_fYPos;

		double fLength = Math.sqrt(fDeltaX * fDeltaX + fDeltaY * fDeltaY);
		fDeltaX /= fLength;
		fDeltaY /= fLength;

		double dotproduct = m_fXDir * fDeltaX + m_fYDir * fDeltaY;

		if(dotproduct > 0.0)
		{
			m_fXDir = (float)(m_fXDir - 2.0 * dotproduct * fDeltaX);
			m_fYDir = (float)(m_fYDir - 2.0 * dotproduct * fDeltaY);
		}

		if(m_bCollision == false)
		{
			if (m_fSparkleMaxTicks < 9990) {
                m_fScale += 1.5f;
                m_fScale = Math.min(m_fScale, m_fMaxScale);
            }
			m_bCollision = true;
		}
	}

	// Пусто!!!
	public void					Draw()
	{}
};
